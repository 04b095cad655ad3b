/*
 * Holds one video record as private string fields. Its only method is toString, which prints every
 * field on one line for logging.
 */
package obdavik.com.function.mvp.bean;

/**
 * 上传/编辑视频后服务器返回的视频记录
 */
public class UploadVideoBean {
    private String id;
    private String title;
    private String description;
    private String path;
    private String uploadTime;

    @Override
    public String toString() {
        return "UploadVideoBean{id=" + id + ", title=" + title + ", description=" + description
                + ", path=" + path + ", uploadTime=" + uploadTime + "}";
    }
}
