/*
 * Rebuilds a zzr from a safe-parcel. It reads field headers up to the end position and fills the
 * user, the session info and the credential by field id.
 */
package firebase.auth.flow;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.auth.internal.zzp;
import com.google.firebase.auth.internal.zzr;
import com.google.firebase.auth.internal.zzx;
import com.google.firebase.auth.zze;

public final class AuthResultCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // The loop treats t as the end position of this object's fields.
        int t = SafeParcelReader.t(parcel);
        zzx user = null;
        zzp sessionInfo = null;
        zze credential = null;
        while (parcel.dataPosition() < t) {
            int readInt = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field id; each reader is
            // still passed the full header.
            char c = (char) readInt;
            if (c == 1) {
                user = SafeParcelReader.d(parcel, readInt, zzx.CREATOR);
            } else if (c == 2) {
                sessionInfo = SafeParcelReader.d(parcel, readInt, zzp.CREATOR);
            } else if (c != 3) {
                SafeParcelReader.s(parcel, readInt);
            } else {
                credential = SafeParcelReader.d(parcel, readInt, zze.CREATOR);
            }
        }
        SafeParcelReader.j(parcel, t);
        return new zzr(user, sessionInfo, credential);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zzr[i];
    }
}
