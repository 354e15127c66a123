// Stand-in for ShowCaseView (smartdevelop.ir.eram.showcaseviewlib): which touch dismisses the guide.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum DismissType {
    insideMessageView
}
