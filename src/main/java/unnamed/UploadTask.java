/*
 * Wraps a Dropbox upload request builder and its client. withOptions sets builder values, and a()
 * builds the request and passes it to the client.
 */
package unnamed;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.files.UploadErrorException;

import java.util.Objects;

public class UploadTask extends ij<nl, vm, UploadErrorException> {

    public final cl client;
    public final al.a builder;

    public UploadTask(cl client, al.a builder) {
        // A null client or builder fails at once with a NullPointerException that names the
        // argument.
        this.client = (cl) Objects.requireNonNull(client, "_client");
        this.builder = (al.a) Objects.requireNonNull(builder, "_builder");
    }

    @Override
    public zm a() throws UploadErrorException, DbxException {
        al request = this.builder.a();
        return this.client.g(request);
    }

    public UploadTask withOptions(en values) {
        this.builder.b(values);
        // Returns this, so option calls can be chained before a().
        return this;
    }
}
