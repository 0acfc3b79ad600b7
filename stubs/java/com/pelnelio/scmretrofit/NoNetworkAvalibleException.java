// Stand-in for the maker's in-house HTTP SDK (scmretrofit, served by no registry): thrown when the device is offline.
package com.pelnelio.scmretrofit;

import java.io.IOException;

public class NoNetworkAvalibleException extends IOException {
}
