/*
 * Hands out a CompletableSource through source(), with no further contract declared.
 */
package app.reactive;

public interface CompletableSupplier {

    io.reactivex.CompletableSource source();
}
