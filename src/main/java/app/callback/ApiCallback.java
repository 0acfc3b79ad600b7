package app.callback;

import api.ResponseListener;

/** The listener a repository hands its results to (view models implement it). */
public interface ApiCallback extends ResponseListener {
}
