// Stand-in for the maker's in-house data SDK (scmdataprovider, served by no registry): the server's certificate matched no pin.
package com.pelnelio.scmdataprovider.exception;

public class CertificateExpireException extends ServerException {
    public CertificateExpireException(int code, String errorMessage) {
        super(code, errorMessage);
    }
}
