/*
 * Maps wrapped Dropbox failures from the upload endpoint into typed UploadErrorException values.
 */
package unnamed;

import com.dropbox.core.DbxWrappedException;
import com.dropbox.core.v2.files.UploadErrorException;

public class UploadErrorMapper extends di<nl, vm, UploadErrorException> {
    @Override
    public UploadErrorException d(DbxWrappedException ex) {
        return new UploadErrorException("2/files/upload",
                ex.getRequestId(),
                ex.getUserMessage(),
                (vm) ex.getErrorValue());
    }

    public UploadErrorMapper(ki.c url, String token) {
        super(url, nl.a.b_3, vm.b.b_3, token);
    }
}
