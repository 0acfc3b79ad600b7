// Stand-in for the maker's in-house data SDK (scmdataprovider, served by no registry): a server error with code and message.
package com.pelnelio.scmdataprovider.exception;

import java.io.IOException;

public class ServerException extends IOException {
    private final int code;
    private final String errorMessage;

    public ServerException(int code, String errorMessage) {
        super(errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
