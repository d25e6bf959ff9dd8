/*
 * Rebuilds a zzt from a safe-parcel. Ids 1 to 6 and 8 fill seven strings and id 7 fills a boolean;
 * any other id goes to s and sets nothing.
 */
package firebase.auth.flow;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.auth.internal.zzt;

public final class UserInfoCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int t = SafeParcelReader.t(parcel);
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        String str6 = null;
        String str7 = null;
        // Stays false when id 7 is missing, just as each string stays null when its id is missing.
        boolean z = false;
        while (parcel.dataPosition() < t) {
            int readInt = parcel.readInt();
            // Variable names do not follow the ids: id 3 goes to str5 and id 5 goes to str3. Since
            // the constructor takes str3 third and str5 fifth, the id 5 value ends up in the third
            // position and the id 3 value in the fifth. Any change to a field mapping has to be
            // traced through both this switch and the constructor call.
            switch ((char) readInt) {
                case 1:
                    str = SafeParcelReader.e(parcel, readInt);
                    break;
                case 2:
                    str2 = SafeParcelReader.e(parcel, readInt);
                    break;
                case 3:
                    str5 = SafeParcelReader.e(parcel, readInt);
                    break;
                case 4:
                    str4 = SafeParcelReader.e(parcel, readInt);
                    break;
                case 5:
                    str3 = SafeParcelReader.e(parcel, readInt);
                    break;
                case 6:
                    str6 = SafeParcelReader.e(parcel, readInt);
                    break;
                case 7:
                    z = SafeParcelReader.k(parcel, readInt);
                    break;
                case 8:
                    str7 = SafeParcelReader.e(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.s(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.j(parcel, t);
        // Arguments are passed in the order str to str6, then the boolean, then str7 (the id 8
        // string) last.
        return new zzt(str, str2, str3, str4, str5, str6, z, str7);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zzt[i];
    }
}
