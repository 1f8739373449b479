/*
 * Each call to zza gets a fresh result from the wrapped delegate and returns it, together with the
 * stored byte array and its length, in a new to0.
 */
package com.google.android.gms.internal.ads;

final class oo0 implements rj
{
    private final rj a;
    private final byte[] b;

    @Override
    public final sj zza()
    {
        rj delegate = this.a;
        byte[] data = this.b;
        int i = so0.G;
        sj source = delegate.zza();
        qj wrapper = new qj(data);
        return new to0(wrapper, data.length, source);
    }

    oo0(rj delegate, byte[] data)
    {
        this.a = delegate;
        this.b = data;
    }
}
