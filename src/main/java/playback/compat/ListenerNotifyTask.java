/*
 * Runnable that hands an e_2 source to its a_2 owner when run. Type 0 forwards to a_2.f, and any
 * other value forwards to a_2.i. Both references are fixed at construction.
 */
package playback.compat;

public final class ListenerNotifyTask implements Runnable {
    public final int type;
    public final com.applovin.exoplayer2.b.g_2.a_2 owner;
    public final com.applovin.exoplayer2.c.e_2 source;

    public ListenerNotifyTask(com.applovin.exoplayer2.b.g_2.a_2 owner, com.applovin.exoplayer2.c.e_2 source, int type) {
        this.type = type;
        this.owner = owner;
        this.source = source;
    }

    @Override
    public final void run() {
        int type = this.type;
        com.applovin.exoplayer2.c.e_2 source = this.source;
        com.applovin.exoplayer2.b.g_2.a_2 owner = this.owner;
        switch (type) {
            case 0:
                com.applovin.exoplayer2.b.g_2.a_2.f(owner, source);
                return;
            default:
                com.applovin.exoplayer2.b.g_2.a_2.i(owner, source);
                return;
        }
    }
}
