package alvoVan.max.project.im.push;

/**
 * A titled alert with a body text.
 */
public class AlertItem extends BaseItem {
	private static final long serialVersionUID = 1L;

	private final String body;

	public AlertItem(String title, String body) {
		super(title);
		this.body = body;
	}

	public String getBody() {
		return body;
	}
}
