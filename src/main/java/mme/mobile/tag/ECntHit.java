package mme.mobile.tag;

/**
 * Content Tag complete hit data. It uses an <code>ECntTagData</code> exemplar
 * for holding all relevant data regarding the content tag system.
 * 
 * The tag data exemplar instance is references via an interface in order to
 * allow the hit building procedure to be somehow independent to the concrete
 * exemplar type of tag device data.
 * 
 */
final class ECntHit extends EHit {

  /**
   * Parameter names appended to the base hit URL.
   */
  private static final String PARAM_CLASS_LEVEL = "c";
  private static final String PARAM_PAGE_LEVEL = "p";
  private static final String PARAM_LEVEL_3 = "l3";
  private static final String PARAM_LEVEL_4 = "l4";

  ECntHit(EDeviceData deviceData, ECntTagData tagData, EHttpSender httpSender,
      ELogger logger) throws NullPointerException {
    super(deviceData, tagData, httpSender, logger);
  }

  @Override
  StringBuffer toUrl() {
    // Base parameters come first; these four are appended after them.
    StringBuffer buffer = super.toUrl();
    ECntTagData contentTagData = (ECntTagData) this.tagData;
    // Locked so the four levels are read as one consistent set.
    synchronized (contentTagData) {
      buffer.append("&");
      buffer.append(PARAM_CLASS_LEVEL);
      buffer.append("=");
      // An empty level is sent as "-"; a null level throws NullPointerException here.
      buffer.append(EUrlEncoder.encode(contentTagData.getClassLevel().equals("") ? "-"
              : contentTagData.getClassLevel()));
      buffer.append("&");
      buffer.append(PARAM_PAGE_LEVEL);
      buffer.append("=");
      buffer.append(EUrlEncoder.encode(contentTagData.getPageLevel().equals("") ? "-"
              : contentTagData.getPageLevel()));
      buffer.append("&");
      buffer.append(PARAM_LEVEL_3);
      buffer.append("=");
      buffer.append(EUrlEncoder.encode(contentTagData.getLevel3().equals("") ? "-"
              : contentTagData.getLevel3()));
      buffer.append("&");
      buffer.append(PARAM_LEVEL_4);
      buffer.append("=");
      buffer.append(EUrlEncoder.encode(contentTagData.getLevel4().equals("") ? "-"
              : contentTagData.getLevel4()));
    }
    return buffer;
  }

  /**
   * Returns string representation of all the tag informations.
   * 
   * @return result {@linkplain StringBuffer} string buffer containing the full
   *         hit string representation
   */
  @Override
  StringBuffer toLog() {
    StringBuffer buffer = super.toLog();
    ECntTagData contentTagData = (ECntTagData) this.tagData;
    // Logs raw values, so empty levels show as empty rather than "-".
    synchronized (contentTagData) {
        buffer.append("CLASS LEVEL").append(" : ");
        buffer.append(contentTagData.getClassLevel()).append("\n");
        buffer.append("PAGE LEVEL").append(" : ");
        buffer.append(contentTagData.getPageLevel()).append("\n");
        buffer.append("LEVEL3").append(" : ");
        buffer.append(contentTagData.getLevel3()).append("\n");
        buffer.append("LEVEL4").append(" : ");
        buffer.append(contentTagData.getLevel4()).append("\n");
    }
    return buffer;
  }

}
