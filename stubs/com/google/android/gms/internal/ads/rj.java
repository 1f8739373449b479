// Stand-ins for the ads SDK internals that oo0 uses (Google's ads SDK is not served here): a source
// of data (rj gives an sj), a byte-array source (qj) and a source that reads a prefix before
// another source (to0).
package com.google.android.gms.internal.ads;

interface rj {
    sj zza();
}

interface sj {
}

final class qj implements sj {
    final byte[] data;

    qj(byte[] data) {
        this.data = data;
    }
}

final class to0 implements sj {
    final sj prefix;
    final int prefixLength;
    final sj rest;

    to0(sj prefix, int prefixLength, sj rest) {
        this.prefix = prefix;
        this.prefixLength = prefixLength;
        this.rest = rest;
    }
}

final class so0 {
    static int G = 0;
}
