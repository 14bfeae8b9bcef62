/*
 * Wraps another rg1 data source and passes each call through to it. It counts the bytes read and
 * records the URI and response headers reported when a source is opened.
 */
package app.ads;

import android.net.Uri;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public final class UriTrackingDataSource implements rg1 {
    public final rg1 upstream;
    public long bytesTransferred;
    public Uri uri;
    public Map responseHeaders;

    public UriTrackingDataSource(rg1 upstream) {
        this.upstream = upstream;
        uri = Uri.EMPTY;
        responseHeaders = Collections.emptyMap();
    }

    @Override
    public final void a(do1 listener) {
        listener.getClass();
        upstream.a(listener);
    }

    @Override
    public final long b(lj1 dataSpec) throws IOException {
        // The requested URI is stored and the headers are cleared before opening, so if upstream.b
        // throws, these fields reflect this request rather than an earlier one; after success both
        // are replaced by what upstream reports.
        this.uri = dataSpec.a;
        responseHeaders = Collections.emptyMap();
        rg1 source = this.upstream;
        long opened = source.b(dataSpec);
        Uri uri = source.zzc();
        uri.getClass();
        this.uri = uri;
        responseHeaders = source.zze();
        return opened;
    }

    @Override
    public final int j(byte[] buffer, int offset, int length) throws IOException {
        int count = upstream.j(buffer, offset, length);
        // -1 marks end of input and is not counted; bytesTransferred is never reset by b, so it
        // accumulates across opens.
        if (count != -1) {
            bytesTransferred += (long) count;
        }
        return count;
    }

    /**
     * zzc and zze query upstream directly rather than returning the stored uri and
     * responseHeaders.
     */
    @Override
    public final Uri zzc() {
        return upstream.zzc();
    }

    @Override
    public final void zzd() throws IOException {
        upstream.zzd();
    }

    @Override
    public final Map zze() {
        return upstream.zze();
    }
}
