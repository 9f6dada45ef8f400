/*
 * Defines an unchecked error that carries an ErrorDialogs.ErrorType and its cause. It shares its
 * simple name with ErrorDialogs.AppException, so the imports decide which one a file means.
 */
package core;

import app.error.dialog.ErrorDialogs;

/** The survey screens' errors. */
public class SurveyErrors {

    /** A screen failure, unchecked so that it passes through the view callbacks. */
    public static class AppException extends RuntimeException {

        private final ErrorDialogs.ErrorType errorType;

        public AppException(ErrorDialogs.ErrorType errorType, Exception exception) {
            super(exception);
            this.errorType = errorType;
        }

        public ErrorDialogs.ErrorType getErrorType() {
            return errorType;
        }
    }
}
