package app.model;

/**
 * Outcome of an API call as the parsers hand it on: Success carries the parsed data, Failure a
 * message. Both keep a status code (the HTTP status, or 101-106 when the call failed on the
 * device), the error code the server named, the message it added and the tag of the request.
 * (The parsers' own name for this type is AppData.)
 */
public abstract class Result<T> {
    private int statusCode;
    private String errorCode = "";
    private String message = "";
    private String requestTag = "";

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /** The network layer's code for a failure on the device (101-106) goes into the status code. */
    public void setErrorCode(int code) {
        this.statusCode = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public static final class Success<T> extends Result<T> {
        private final T data;

        public Success(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }

        public T getValue() {
            return data;
        }

        public T h() {
            return data;
        }
    }

    /** Other names callers use: errorMessage, details, data and h() for the message, code and a() for the status code. */
    public static final class Failure<T> extends Result<T> {
        public Failure(String message) {
            setMessage(message);
        }

        public String getErrorMessage() {
            return getMessage();
        }

        public void setErrorMessage(String message) {
            setMessage(message);
        }

        public String getDetails() {
            return getMessage();
        }

        public String getData() {
            return getMessage();
        }

        public String h() {
            return getMessage();
        }

        public int getCode() {
            return getStatusCode();
        }

        public int a() {
            return getStatusCode();
        }

        public String b() {
            return getErrorCode();
        }
    }
}
