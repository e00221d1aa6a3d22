// Stand-in for the school's back end, which can't be had: one endpoint of the stand-in server.
package com.sm.kid.stub.server;

import com.google.gson.JsonObject;

/**
 * One endpoint: gets the request's fields (the JSON body, plus the query parameters as strings)
 * and returns the object that is sent back as JSON.
 */
public interface Handler {

    Object handle(JsonObject rqt);
}
