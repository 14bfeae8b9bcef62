/*
 * Runnable that holds an exception and its a_2 owner, and delivers the exception when run. The
 * type field picks the static receiver on a_2: 0 calls d, and any other value calls a.
 */
package playback.compat;

public final class ErrorNotifyTask implements Runnable {
    public final int type;
    public final Exception error;
    public final com.applovin.exoplayer2.b.g_2.a_2 owner;

    public ErrorNotifyTask(com.applovin.exoplayer2.b.g_2.a_2 owner, Exception error, int type) {
        this.type = type;
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        int type = this.type;
        Exception error = this.error;
        com.applovin.exoplayer2.b.g_2.a_2 owner = this.owner;
        switch (type) {
            case 0:
                com.applovin.exoplayer2.b.g_2.a_2.d(owner, error);
                return;
            default:
                com.applovin.exoplayer2.b.g_2.a_2.a(owner, error);
                return;
        }
    }
}
