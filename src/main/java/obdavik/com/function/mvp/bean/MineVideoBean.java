/*
 * Holds one page of the user's videos, filled from the response JSON by field name. Each getter
 * returns null when its field is absent, including getRecords when there is no records list.
 */
package obdavik.com.function.mvp.bean;

import java.util.List;

/**
 * 我的视频分页数据
 */
public class MineVideoBean {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private String id;
        private String title;
        private String description;
        private String path;//视频地址
        private String uploadTime;//上传时间
        /**
         * Kept as a string, so no number conversion happens here.
         */
        private String size;//视频大小（MB）

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPath() {
            return path;
        }

        public String getUploadTime() {
            return uploadTime;
        }

        public String getSize() {
            return size;
        }
    }
}
