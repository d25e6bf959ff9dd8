/*
 * Rebuilds a zzp from a safe-parcel. Ids 1 and 2 fill two strings and id 3 fills a boolean; any
 * other id goes to s and sets nothing.
 */
package firebase.auth.flow;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.auth.internal.zzp;

public final class SessionInfoCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int t = SafeParcelReader.t(parcel);
        // Stays false when the parcel has no id 3 field, and the strings stay null when ids 1 or 2
        // are missing.
        boolean z = false;
        String str = null;
        String str2 = null;
        while (parcel.dataPosition() < t) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 1) {
                str = SafeParcelReader.e(parcel, readInt);
            } else if (c == 2) {
                str2 = SafeParcelReader.e(parcel, readInt);
            } else if (c != 3) {
                SafeParcelReader.s(parcel, readInt);
            } else {
                z = SafeParcelReader.k(parcel, readInt);
            }
        }
        SafeParcelReader.j(parcel, t);
        // The constructor takes the values in id order: the id 1 string, then the id 2 string,
        // then the id 3 boolean.
        return new zzp(str, str2, z);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zzp[i];
    }
}
