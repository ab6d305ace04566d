/*
 * Wraps an HTTP entity so that reading its content goes through a GZIPInputStream. doRequest()
 * installs it when the response declares gzip content encoding.
 */
package alvoVan.max.request2;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

final class GzipResponseEntity extends HttpEntityWrapper {

    public GzipResponseEntity(HttpEntity entity) {
        super(entity);
    }

    public InputStream getContent() {
        try {
            return new GZIPInputStream(wrappedEntity.getContent());
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Returns -1 because the decompressed length is unknown; the header length counts compressed
     * bytes.
     */
    public long getContentLength() {
        return -1;
    }

    /**
     * Relies on generic type erasure so that getContent() can throw the checked exception from
     * GZIPInputStream without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable t) throws T {
        throw (T) t;
    }
}
