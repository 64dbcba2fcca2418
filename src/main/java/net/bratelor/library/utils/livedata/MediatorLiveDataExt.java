/*
 * Counts each setValue call in version, which starts at -1, so the first value set makes it 0.
 */
package net.bratelor.library.utils.livedata;

import androidx.lifecycle.MediatorLiveData;

public class MediatorLiveDataExt<T> extends MediatorLiveData<T>
{
    private int version = -1;

    public int getVersion()
    {
        return version;
    }

    @Override
    public void setValue(Object value)
    {
        version++;
        super.setValue((T)value);
    }
}
