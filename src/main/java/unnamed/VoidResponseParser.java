/*
 * Runs the inherited validate check on an OkHttp response, then closes it and returns null.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Response;

public class VoidResponseParser extends ResponseParser<Void> {

	@Override
	public Void parse(final Response response) throws IOException {
		validate(response);
		response.close();
		return null;
	}
}
