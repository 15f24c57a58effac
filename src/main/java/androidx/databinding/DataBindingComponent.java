package androidx.databinding;

/**
 * What the data-binding compiler generates for an app without static @BindingAdapter methods on
 * instances: an empty component interface.
 */
public interface DataBindingComponent {
}
