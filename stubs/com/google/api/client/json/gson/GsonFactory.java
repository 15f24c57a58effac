// Stand-in for google-http-client-gson's JSON factory, handed to the Drive client builder.
package com.google.api.client.json.gson;

public final class GsonFactory {
}
