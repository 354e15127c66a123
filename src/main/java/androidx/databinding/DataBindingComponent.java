package androidx.databinding;

/**
 * The app's binding adapters are all static (top-level Kotlin functions), so the component has no
 * adapter getters.
 */
public interface DataBindingComponent {
}
