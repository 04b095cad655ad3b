/*
 * Carries one service field's name and its checked flag between screens as a Parcelable. The
 * Parcel constructor must read the fields in the same order writeToParcel writes them, name first
 * and then check, or the values come back swapped or corrupt.
 */
package obdavik.com.function.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务领域：名称和是否选中，在页面之间通过 Intent 传递
 */
public class ServiceBean implements Parcelable {
    private String name;
    private boolean check;

    public ServiceBean() {
    }

    protected ServiceBean(Parcel in) {
        name = in.readString();
        // The flag is stored as a single byte, 1 for true and 0 for false, so any nonzero byte
        // reads back as checked.
        check = in.readByte() != 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (check ? 1 : 0));
    }

    /**
     * Android finds this static field by its name when it rebuilds instances from a Parcel.
     */
    public static final Creator<ServiceBean> CREATOR = new Creator<ServiceBean>() {
        @Override
        public ServiceBean createFromParcel(Parcel in) {
            return new ServiceBean(in);
        }

        @Override
        public ServiceBean[] newArray(int size) {
            return new ServiceBean[size];
        }
    };
}
