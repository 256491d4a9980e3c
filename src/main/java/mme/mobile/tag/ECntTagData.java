/*
 * Page tag data whose four level fields are guarded by the instance lock. The setters store an
 * empty string in place of null, so the getters never return null. copy takes a snapshot of
 * another instance: it copies the shared ETagData fields, then the four levels while holding both
 * locks.
 */
package mme.mobile.tag;

/**
 * Content (page) tag data: levels 1 to 4 of the page, sent as c, p, l3 and l4.
 */
public final class ECntTagData extends ETagData {

	private String classLevel = "";
	private String pageLevel = "";
	private String level3 = "";
	private String level4 = "";

	public ECntTagData(String serial) {

		super(serial);
	}

	synchronized void copy(ECntTagData source) {

		copyTagData(source);
		// Locks the source too, so its four levels are read as one consistent set even while
		// another thread may be setting them.
		synchronized (source) {
			this.classLevel = source.classLevel;
			this.pageLevel = source.pageLevel;
			this.level3 = source.level3;
			this.level4 = source.level4;
		}
	}

	public synchronized void setLevel1(String level1) {
		this.classLevel = level1 != null ? level1 : "";
	}

	public synchronized void setLevel2(String level2) {
		this.pageLevel = level2 != null ? level2 : "";
	}

	public synchronized void setLevel3(String level3) {
		this.level3 = level3 != null ? level3 : "";
	}

	public synchronized void setLevel4(String level4) {
		this.level4 = level4 != null ? level4 : "";
	}

	synchronized String getClassLevel() {
		return this.classLevel;
	}

	synchronized String getPageLevel() {
		return this.pageLevel;
	}

	synchronized String getLevel3() {
		return this.level3;
	}

	synchronized String getLevel4() {
		return this.level4;
	}
}
