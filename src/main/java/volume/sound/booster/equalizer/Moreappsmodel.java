package volume.sound.booster.equalizer;

/**
 * One more-apps entry: its name, its store link and its icon resource.
 */
public class Moreappsmodel {

    private String name;
    private String url;
    private int icon;

    public Moreappsmodel(String name, String url, int icon) {
        this.name = name;
        this.url = url;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getIcon() {
        return icon;
    }
}
