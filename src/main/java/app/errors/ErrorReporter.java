/*
 * Prints an error's stack trace and passes it to the current thread's uncaught-exception handler,
 * normalizing it first. A null becomes a NullPointerException with a fixed message, and any
 * throwable outside six listed types is wrapped in an UndeliverableException.
 */
package app.errors;

import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.MissingBackpressureException;
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException;
import io.reactivex.rxjava3.exceptions.UndeliverableException;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

public final class ErrorReporter {
    public static void reportError(Throwable error) {
        if(error == null) {
            error = ExceptionHelper.createNullPointerException("onError called with a null Throwable.");
        }
        else {
            // The six types and their subclasses pass through unchanged. For example, an
            // IOException arrives wrapped, while an IllegalArgumentException arrives as is.
            if (!((error instanceof OnErrorNotImplementedException) ||
                    (error instanceof MissingBackpressureException) ||
                    (error instanceof IllegalStateException) ||
                    (error instanceof NullPointerException) ||
                    (error instanceof IllegalArgumentException) ||
                    (error instanceof CompositeException))) {
                error = new UndeliverableException(error);
            }
        }
        error.printStackTrace();
        Thread currentThread = Thread.currentThread();
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = currentThread.getUncaughtExceptionHandler();
        uncaughtExceptionHandler.uncaughtException(currentThread, error);
    }
}
