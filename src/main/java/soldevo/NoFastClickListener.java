/*
 * An abstract SingleClickListener subclass that declares nothing of its own.
 */
package soldevo;

public abstract class NoFastClickListener extends SingleClickListener {
}
