// Stand-in for ShowCaseView (smartdevelop.ir.eram.showcaseviewlib): where the message box goes (at the target, or centred).
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum Gravity {
    auto, center
}
