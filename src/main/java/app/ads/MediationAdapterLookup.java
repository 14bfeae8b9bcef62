/*
 * Resolves a mediation adapter entry by name in one of two modes fixed by the constructor. Mode 0,
 * from the loader-only constructor, keeps a HashMap and builds each missing entry once through the
 * loader. Mode 1 reads the mg_2.t1 flag: when it is set, the loader is asked for an RTB adapter,
 * and otherwise the name is looked up in the to0 registry's map. In mode 1 every call returns a
 * fresh am0, or null when no adapter is found.
 */
package app.ads;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzba;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class MediationAdapterLookup implements zl0 {
    /**
     * Holds the to0 registry in mode 1 and the HashMap cache in mode 0; a() casts it according to
     * mode.
     */
    public final Object source;
    public final vf0 loader;
    public final int mode;

    public MediationAdapterLookup(to0 source, vf0 loader) {
        mode = 1;
        this.source = source;
        this.loader = loader;
    }

    @Override
    public final am0 a(String adapterName, JSONObject params) throws zv0 {
        switch (this.mode) {
            case 0:
                {
                    am0 adapterEntry;
                    // The lock covers both the lookup and the insert, so concurrent callers asking
                    // for the same name get one shared entry; if loader.b throws, nothing is
                    // cached and the exception reaches the caller.
                    synchronized (this) {
                        adapterEntry = (am0) ((Map) source).get(adapterName);
                        if (adapterEntry == null) {
                            ew0 adapter = loader.b(adapterName, params);
                            adapterEntry = new am0(adapter, new wm0(), adapterName);
                            ((Map) source).put(adapterName, adapterEntry);
                        }
                    }
                    return adapterEntry;
                }
            default:
                {
                    fg_2 rtbFlag = mg_2.t1;
                    boolean useLoader = (Boolean) zzba.zzc().a(rtbFlag);
                    am0 adapterEntry = null;
                    aq rtbAdapter;
                    // A RemoteException from the loader is logged and treated as no adapter, which
                    // makes the result null.
                    if (useLoader) {
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            rtbAdapter = loader.a(adapterName);
                        } catch (RemoteException e) {
                            gw.zzh("Coundn't create RTB adapter: ", e);
                            rtbAdapter = null;
                        }
                    } else {
                        to0 registry = (to0) source;
                        ConcurrentHashMap adapters = registry.a;
                        if (adapters.containsKey(adapterName)) {
                            rtbAdapter = (aq) adapters.get(adapterName);
                        } else {
                            rtbAdapter = null;
                        }
                    }
                    if (rtbAdapter != null) {
                        vm0 entryState = new vm0();
                        adapterEntry = new am0(rtbAdapter, entryState, adapterName);
                    }
                    return adapterEntry;
                }
        }
    }

    public MediationAdapterLookup(vf0 loader) {
        mode = 0;
        source = new HashMap();
        this.loader = loader;
    }
}
