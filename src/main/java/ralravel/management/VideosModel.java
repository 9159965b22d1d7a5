/*
 * Holds one video entry as an id, a title and a link string, set in the constructor and read
 * through getters.
 */
package ralravel.management;

public class VideosModel {
    String Id, Title, Link;

    public VideosModel(String Id, String Title, String Link) {
        this.Id = Id;
        this.Title = Title;
        this.Link = Link;
    }

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getLink() {
        return Link;
    }
}
