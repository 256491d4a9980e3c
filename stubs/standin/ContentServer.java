/*
 * Stand-in for the content servers behind WebServicesHelper's URLs, which cannot be reached here.
 * A small loopback HTTP server that acts as the JVM's HTTP proxy (http.proxyHost/http.proxyPort),
 * so every HttpURLConnection of the app reaches it with the full URL in the request line. It
 * answers from its own small sample data set by the request's host, path and query: lists,
 * details by id, valuation steps by the id in the path, and the poll and quiz posts from what was
 * posted (a vote is counted, an answer is checked against its quiz). Images are one small PNG.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers each proxied request from the static tables above: handle picks a reply by host or file
 * suffix (a cached generated PNG, an empty video body) and otherwise asks answer, which routes on
 * the path to one builder per service, and for /ws.php and the contest script also on the wsn,
 * type and action query parameters. A null from answer becomes a bodiless 404, and a
 * RuntimeException raised while building becomes a 500. The constructor binds a free loopback port
 * but never serves, so start is the entry point that both starts the server and points
 * http.proxyHost and http.proxyPort at it. Poll votes live in pollVotes for the life of the
 * instance, so a counted vote shows in later poll details, while mCut is cleared by the first
 * request it matches, so only that reply is cut. Most builders wrap concatenated table values in
 * an XML declaration through xml; the menus, home blocks and image URL come back as JSON, which
 * handle labels application/json by their first character.
 */
public class ContentServer {

    // Articles: id, section (wsn), brand id, title, summary, author, date.
    static final String[][] NEWS = {
            {"1001", "getListNews", "5", "Nouvelle citadine electrique", "Premier contact au volant", "Redaction actu", "2015-03-02 10:15:00"},
            {"1002", "getListNews", "7", "Le salon ouvre ses portes", "Les nouveautes a voir", "Envoyee speciale", "2015-03-02 08:30:00"},
            {"1003", "getListNews", "5", "Record de ventes en fevrier", "Le marche progresse", "Redaction actu", "2015-03-01 17:45:00"},
            {"2001", "getListEssais", "5", "Essai du break familial", "Spacieux et sobre", "Equipe essais", "2015-03-02 09:00:00"},
            {"2002", "getListEssais", "7", "Essai du coupe sportif", "Vif et precis", "Equipe essais", "2015-02-27 11:00:00"},
            {"3001", "getListBuzz", "7", "Une voiture volante au salon", "Insolite", "Equipe buzz", "2015-03-02 12:00:00"},
            {"3002", "getListBuzz", "5", "Un rallye sur la glace", "Spectaculaire", "Equipe buzz", "2015-03-01 12:00:00"},
            {"4001", "getListFemme", "5", "Les citadines preferees", "Le classement", "Redaction elles", "2015-03-02 14:00:00"},
            {"4002", "getListFemme", "7", "Conduire en ville", "Nos conseils", "Redaction elles", "2015-02-28 14:00:00"},
            {"5001", "getListTuning", "5", "Une preparation extreme", "Moteur revu", "Equipe tuning", "2015-03-02 16:00:00"},
            {"5002", "getListTuning", "7", "Jantes et kits", "Les tendances", "Equipe tuning", "2015-02-26 16:00:00"},
            {"6001", "getListPrestige", "7", "Le grand tourisme de luxe", "Confort absolu", "Redaction prestige", "2015-03-02 18:00:00"},
            {"6002", "getListPrestige", "5", "Une berline d'exception", "Raffinement", "Redaction prestige", "2015-02-25 18:00:00"},
    };
    // Videos: id, title, description, date.
    static final String[][] VIDEOS = {
            {"701", "Essai video du break", "En piste avec le break", "2015-03-02 10:00:00"},
            {"702", "Le salon en images", "Visite des stands", "2015-03-01 10:00:00"},
    };
    // Show episodes: sub-category, title, summary, date.
    static final String[][] EPISODES = {
            {"Saison 1", "Emission du 1er mars", "Au sommaire : essais et reportages", "2015-03-01 12:00:00"},
            {"Saison 1", "Emission du 22 fevrier", "Au sommaire : le salon", "2015-02-22 12:00:00"},
            {"Saison 2", "Emission du 8 mars", "Au sommaire : la citadine electrique", "2015-03-08 12:00:00"},
    };
    // Photo albums: id, name, date, photo count.
    static final String[][] ALBUMS = {
            {"801", "Le salon en photos", "2015-03-02 09:00:00", "3"},
            {"802", "Essai sur circuit", "2015-03-01 09:00:00", "2"},
    };
    // Car brands: id, name.
    static final String[][] BRANDS = {{"5", "ARVEL"}, {"7", "BORDAN"}, {"9", "CALIX"}};
    // Quizzes: id, title; then each question: quiz id, number, title, valid answer id, answers (id=text).
    static final String[][] QUIZZES = {{"12", "Quiz des marques"}, {"13", "Quiz du salon"}};
    static final String[][] QUESTIONS = {
            {"12", "1", "Quelle marque fabrique la Cita ?", "2", "1=Bordan", "2=Arvel", "3=Calix"},
            {"12", "2", "Quelle marque fabrique le Vento ?", "4", "4=Bordan", "5=Arvel"},
            {"13", "3", "Combien de jours dure le salon ?", "7", "6=Cinq", "7=Dix"},
    };
    // The poll: id, title, question number, question; answers id=text with their votes.
    static final int POLL_ID = 42;
    static final int POLL_QUESTION = 4201;
    static final String[] POLL_ANSWERS = {"1=Citadine", "2=Break", "3=Coupe"};
    final int[] pollVotes = {12, 8, 0};
    // Apps: id, name, link.
    static final String[][] APPS = {
            {"21", "Appli Meteo", "http://apps.example/meteo"},
            {"34", "Appli Radio", "http://apps.example/radio"},
            {"12", "Appli Cuisine", "http://apps.example/cuisine"},
    };
    // Valuation steps: the kind of step, then the items of each parent id (parent:id=name).
    static final Map<String, String[]> STEPS = new LinkedHashMap<>();
    static {
        STEPS.put("getVehicules/marqueId", new String[]{"5:51=CITA", "5:52=FAMILIA", "7:71=VENTO", "9:91=SPRINT"});
        STEPS.put("getModeles/vehiculeId", new String[]{"51:511=CITA II", "52:521=FAMILIA III", "71:711=VENTO I", "91:911=SPRINT II"});
        STEPS.put("getVersions/modeleId", new String[]{"511:5111=1.5 DIESEL 90", "511:5112=1.2 ESSENCE 75", "521:5211=1.6 110", "711:7111=1.2 82", "911:9111=1.8 250"});
        STEPS.put("getFinitions/versionId", new String[]{"5111:51111=BASE", "5111:51112=CONFORT", "5112:51121=BASE", "5211:52111=LUXE", "7111:71111=CONFORT", "9111:91111=SPORT"});
        STEPS.put("getMiseCirculations/finitionId", new String[]{"*:2013-03=MARS 2013", "*:2014-06=JUIN 2014"});
    }

    private final HttpServer mServer;
    private byte[] mImage;
    private volatile String mCut;

    public ContentServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
    }

    /**
     * Starts the server and makes it the HTTP proxy of this JVM.
     */
    public static ContentServer start() throws IOException {
        ContentServer server = new ContentServer();
        server.mServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * The next answer whose URL holds the text stops halfway: its connection is dropped.
     */
    public void cutOnce(String text) {
        mCut = text;
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        byte[] reply;
        String type = "text/xml; charset=UTF-8";
        try {
            String host = uri.getHost() == null ? "" : uri.getHost();
            if (host.startsWith("img.") || uri.getPath().endsWith(".png") || uri.getPath().endsWith(".jpg")) {
                reply = image();
                type = "image/png";
            } else if (host.startsWith("video.")) {
                reply = new byte[0];
                type = "video/mp4";
            } else {
                String text = answer(host, uri.getPath(), query(uri.getRawQuery()), body);
                if (text == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                if (text.startsWith("[") || text.startsWith("{")) {
                    type = "application/json";
                }
                reply = text.getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (mCut != null && uri.toString().contains(mCut)) {
            mCut = null;
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(reply, 0, reply.length / 2);
            exchange.getResponseBody().flush();
            throw new IOException("cut off");
        }
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    String answer(String host, String path, Map<String, String> q, String body) {
        if (path.equals("/v1/menus")) {
            return menu();
        } else if (path.equals("/v1/home-blocks")) {
            return headlines();
        } else if (path.matches("/v1/images/[^/]+/url")) {
            return "{\"url\":\"http://img.example/" + path.split("/")[3] + ".png\"}";
        } else if (path.equals("/tags/turbo.xml")) {
            return tags();
        } else if (path.startsWith("/mediametrie/")) {
            return "ok";
        } else if (path.equals("/app/turbo/catalogueAndroid.xml")) {
            return catalogue();
        } else if (path.equals("/api/tv/ws.php")) {
            return videos();
        } else if (path.startsWith("/webservice/video/files_url")) {
            String id = q.get("id_video");
            return find(VIDEOS, id) == null ? "<channel></channel>" : videoUrls(id);
        } else if (path.equals("/api/webservice/controller.php")) {
            return apps();
        } else if (path.equals("/api/concours_factory/export/xml.php")) {
            return contest(q, body);
        } else if (path.startsWith("/ws/valuation/")) {
            return valuation(path.substring("/ws/valuation/".length()));
        } else if (path.equals("/ws.php")) {
            return broadcast(q);
        }
        return null;
    }

    private String broadcast(Map<String, String> q) {
        String wsn = q.get("wsn");
        if ("AppLaunch".equals(wsn)) {
            return appLaunch();
        } else if ("getListCategorie".equals(wsn)) {
            StringBuilder sb = new StringBuilder("<channel>");
            for (String[] brand : BRANDS) {
                sb.append("<item><id>").append(brand[0]).append("</id><titre>").append(brand[1])
                        .append("</titre><image>http://img.example/brand").append(brand[0]).append(".png</image></item>");
            }
            return xml(sb.append("</channel>"));
        } else if ("getListPhotos".equals(wsn)) {
            return "detail".equals(q.get("type")) ? photos(q.get("idalbum")) : albums();
        } else if ("detail".equals(q.get("type"))) {
            String[] news = find(NEWS, q.get("idnews"));
            return news == null ? xml(new StringBuilder("<channel></channel>")) : newsDetail(news);
        }
        // Lists come newest first.
        String[][] newest = NEWS.clone();
        java.util.Arrays.sort(newest, (a, b) -> b[6].compareTo(a[6]));
        StringBuilder sb = new StringBuilder("<channel>");
        for (String[] news : newest) {
            boolean inList = q.containsKey("idcat") ? news[2].equals(q.get("idcat")) : news[1].equals(wsn);
            if (inList) {
                sb.append("<item><id>").append(news[0]).append("</id><id_usine>").append(news[0])
                        .append("</id_usine><titre>").append(news[3]).append("</titre><chapeau>").append(news[4])
                        .append("</chapeau><auteur>").append(news[5]).append("</auteur><image>http://img.example/news")
                        .append(news[0]).append(".png</image><date_publication>").append(news[6]).append("</date_publication></item>");
            }
        }
        return xml(sb.append("</channel>"));
    }

    private String newsDetail(String[] news) {
        StringBuilder sb = new StringBuilder("<channel><item>");
        sb.append("<id>").append(news[0]).append("</id><titre>").append(news[3]).append("</titre><chapeau>").append(news[4])
                .append("</chapeau><texte>Texte de l'article ").append(news[0]).append(" : ").append(news[3])
                .append(".</texte><auteur>").append(news[5]).append("</auteur><url_web>http://www.auto-magazine.example/article/")
                .append(news[0]).append("</url_web><date_publication>").append(news[6]).append("</date_publication>")
                .append("<plus>Points forts de ").append(news[3]).append("</plus><moins>Points faibles de ").append(news[3])
                .append("</moins><image><imageItem>http://img.example/news").append(news[0]).append("-1.png</imageItem>")
                .append("<imageItem>http://img.example/news").append(news[0]).append("-2.png</imageItem></image>")
                .append("<video><videoItem><id>").append(VIDEOS[0][0]).append("</id><visuel_clip>http://img.example/video")
                .append(VIDEOS[0][0]).append(".png</visuel_clip></videoItem></video>");
        return xml(sb.append("</item></channel>"));
    }

    private String albums() {
        StringBuilder sb = new StringBuilder("<channel>");
        for (String[] album : ALBUMS) {
            sb.append("<item><id_album>").append(album[0]).append("</id_album><nom_album>").append(album[1])
                    .append("</nom_album><date_maj>").append(album[2]).append("</date_maj><image>http://img.example/album")
                    .append(album[0]).append(".png</image></item>");
        }
        return xml(sb.append("</channel>"));
    }

    private String photos(String albumId) {
        String[] album = find(ALBUMS, albumId);
        StringBuilder sb = new StringBuilder("<channel>");
        if (album != null) {
            sb.append("<item><galerie>");
            for (int i = 1; i <= Integer.parseInt(album[3]); i++) {
                sb.append("<galerieItem><titre_photo>").append(album[1]).append(" - photo ").append(i)
                        .append("</titre_photo><image>http://img.example/photo").append(album[0]).append('-').append(i)
                        .append("-small.png</image><original_image>http://img.example/photo").append(album[0]).append('-')
                        .append(i).append(".png</original_image></galerieItem>");
            }
            sb.append("</galerie></item>");
        }
        return xml(sb.append("</channel>"));
    }

    private String videos() {
        StringBuilder sb = new StringBuilder("<channel>");
        for (String[] video : VIDEOS) {
            sb.append("<item><id>").append(video[0]).append("</id><titre>").append(video[1]).append("</titre><description>")
                    .append(video[2]).append("</description><date_publication>").append(video[3])
                    .append("</date_publication><image>http://img.example/video").append(video[0]).append(".png</image></item>");
        }
        return xml(sb.append("</channel>"));
    }

    private String videoUrls(String id) {
        return xml(new StringBuilder("<channel><item><url_video_3g>http://video.example/").append(id)
                .append("-3g.mp4</url_video_3g><url_video_sd>http://video.example/").append(id)
                .append("-sd.mp4</url_video_sd><url_video_hq>http://video.example/").append(id)
                .append("-hq.mp4</url_video_hq></item></channel>"));
    }

    private String catalogue() {
        StringBuilder sb = new StringBuilder("<template_exchange_iphone><categorie>");
        String open = null;
        for (int i = 0; i < EPISODES.length; i++) {
            String[] episode = EPISODES[i];
            if (!episode[0].equals(open)) {
                sb.append(open == null ? "" : "</categorie>").append("<categorie nom=\"").append(episode[0]).append("\">");
                open = episode[0];
            }
            sb.append("<produit reg_img_url=\"http://img.example/episode").append(i).append(".png\"><nom>").append(episode[1])
                    .append("</nom><resume>").append(episode[2]).append("</resume><fichemedia video_url=\"http://video.example/episode")
                    .append(i).append(".mp4\"/><diffusion date=\"").append(episode[3]).append("\"/></produit>");
        }
        return xml(sb.append("</categorie></categorie></template_exchange_iphone>"));
    }

    private String contest(Map<String, String> q, String body) {
        String type = q.get("type");
        String action = q.get("action");
        if ("sondage".equals(type) && "detail".equals(action)) {
            StringBuilder sb = new StringBuilder("<channel><item><id>" + POLL_ID + "</id><title>Le sondage de la semaine</title>");
            sb.append("<question numero=\"").append(POLL_QUESTION).append("\" title=\"Quelle voiture preferez-vous ?\">");
            for (int i = 0; i < POLL_ANSWERS.length; i++) {
                String[] answer = POLL_ANSWERS[i].split("=");
                sb.append("<reponse id=\"").append(answer[0]).append("\" nombre=\"").append(pollVotes[i]).append("\">")
                        .append(answer[1]).append("</reponse>");
            }
            return xml(sb.append("</question></item></channel>"));
        }
        Matcher posted = Pattern.compile("response\\[(\\d+)\\]=(\\d+)").matcher(body);
        if ("sondage".equals(type) && "reponse".equals(action)) {
            boolean counted = false;
            if (posted.matches() && String.valueOf(POLL_ID).equals(q.get("concours"))
                    && Integer.parseInt(posted.group(1)) == POLL_QUESTION) {
                for (int i = 0; i < POLL_ANSWERS.length; i++) {
                    if (POLL_ANSWERS[i].startsWith(posted.group(2) + "=")) {
                        synchronized (pollVotes) {
                            pollVotes[i]++;
                        }
                        counted = true;
                    }
                }
            }
            return reply(counted);
        } else if ("quizz".equals(type) && "liste".equals(action)) {
            StringBuilder sb = new StringBuilder("<channel>");
            for (String[] quiz : QUIZZES) {
                sb.append("<item><id>").append(quiz[0]).append("</id><title>").append(quiz[1])
                        .append("</title><description>Testez vos connaissances</description><image>http://img.example/quiz")
                        .append(quiz[0]).append(".png</image><date_publication>2015-03-01 14:05:00</date_publication></item>");
            }
            return xml(sb.append("</channel>"));
        } else if ("quizz".equals(type) && "detail".equals(action)) {
            StringBuilder sb = new StringBuilder("<channel><item>");
            for (String[] question : QUESTIONS) {
                if (question[0].equals(q.get("concours"))) {
                    sb.append("<question numero=\"").append(question[1]).append("\" title=\"").append(question[2])
                            .append("\" img=\"http://img.example/question").append(question[1]).append(".png\" valid=\"")
                            .append(question[3]).append("\">");
                    for (int i = 4; i < question.length; i++) {
                        String[] answer = question[i].split("=");
                        sb.append("<reponse id=\"").append(answer[0]).append("\">").append(answer[1]).append("</reponse>");
                    }
                    sb.append("</question>");
                }
            }
            return xml(sb.append("</item></channel>"));
        } else if ("quizz".equals(type) && "reponse".equals(action)) {
            // An answer is accepted when it is one of the answers of that question of that quiz.
            boolean known = false;
            for (String[] question : QUESTIONS) {
                if (posted.matches() && question[0].equals(q.get("concours")) && question[1].equals(posted.group(1))) {
                    for (int i = 4; i < question.length; i++) {
                        known |= question[i].startsWith(posted.group(2) + "=");
                    }
                }
            }
            return reply(known);
        }
        return null;
    }

    private String valuation(String path) {
        Matcher cotation = Pattern.compile("getCotation/finitionId/(\\w+)/circulationId/([\\w-]+)/kilometrage/(-?\\d+)").matcher(path);
        if (cotation.matches()) {
            // The trim's price falls by 8 % a year of age and 5 cents a kilometre.
            int finition = Integer.parseInt(cotation.group(1));
            int year = Integer.parseInt(cotation.group(2).substring(0, 4));
            int kilometers = Integer.parseInt(cotation.group(3));
            int valueNew = 12000 + (finition % 100) * 900;
            int circulation = -valueNew * 8 * (2015 - year) / 100;
            int averageKm = 15000 * (2015 - year);
            int kilo = (averageKm - kilometers) / 20;
            int car = valueNew + circulation;
            return xml(new StringBuilder("<valuation><valAuto>").append(car).append("</valAuto><valKilo>").append(kilo)
                    .append("</valKilo><valCircu>").append(circulation).append("</valCircu><valPerso>").append(car + kilo)
                    .append("</valPerso><valAvgKm>").append(averageKm).append("</valAvgKm><valNeuf>").append(valueNew)
                    .append("</valNeuf></valuation>"));
        }
        int slash = path.lastIndexOf('/');
        String[] items = slash < 0 ? null : STEPS.get(path.substring(0, slash));
        if (items == null) {
            return xml(new StringBuilder("<error><message>Cotation indisponible</message></error>"));
        }
        String parent = path.substring(slash + 1);
        StringBuilder sb = new StringBuilder("<list>");
        for (String item : items) {
            String[] parts = item.split("[:=]");
            if (parts[0].equals(parent) || parts[0].equals("*")) {
                sb.append("<item id=\"").append(parts[1]).append("\">").append(parts[2]).append("</item>");
            }
        }
        return xml(sb.append("</list>"));
    }

    private String apps() {
        StringBuilder sb = new StringBuilder("<channel><items>");
        for (String[] app : APPS) {
            sb.append("<item><id>").append(app[0]).append("</id><name>").append(app[1])
                    .append("</name><platform>android</platform><picture>http://img.example/app").append(app[0])
                    .append(".png</picture><link>").append(app[2]).append("</link></item>");
        }
        return xml(sb.append("</items></channel>"));
    }

    private String appLaunch() {
        return xml(new StringBuilder("<channel><item>")
                .append("<mention>Application editee par la chaine. Contenus fournis a titre d'information.</mention>")
                .append("<menu_actu>1,2</menu_actu><menu_video>4,5</menu_video>")
                .append("<menu_actu_libelle>Actu</menu_actu_libelle><menu_video_libelle>Videos</menu_video_libelle>")
                .append("<Smart_Banner_Site_Id>1</Smart_Banner_Site_Id><Smart_Banner_Format_Id>3</Smart_Banner_Format_Id>")
                .append("<Smart_Banner_Autre_Page_Id>autre</Smart_Banner_Autre_Page_Id>")
                .append("<estat_serial>123456789012</estat_serial><pridenex_hosturl></pridenex_hosturl>")
                .append("<pridenex_category>auto</pridenex_category><pridenex_tag>auto</pridenex_tag><pridenex_flag>f1</pridenex_flag>")
                .append("<plusdapp_top_app>12</plusdapp_top_app></item></channel>"));
    }

    // The fourth level of the tags that carry a parameter; the other articles carry $nom_article.
    static final Map<String, String> LEVEL4 = Map.of("home", "page_$page", "essai_article", "$nom_essai",
            "video_video", "$nom_video", "emission_emission", "$nom_emission");

    private String tags() {
        String[] keys = {"home", "actu_accueil", "actu_article", "essai_accueil", "essai_article", "buzz_accueil", "buzz_article",
                "woman_accueil", "woman_article", "tuning_accueil", "tuning_article", "prestige_accueil", "prestige_article",
                "par_marque_article", "video_accueil", "video_video", "emission_accueil", "emission_emission", "photo_accueil",
                "sondage_accueil", "sondage_resultats", "quiz_resultats", "cote_accueil", "cote_resultat"};
        StringBuilder sb = new StringBuilder("<root>");
        for (String key : keys) {
            String[] parts = (key.equals("home") ? "home_accueil" : key).split("_");
            sb.append("<tag key=\"").append(key).append("\" l1=\"turbo\" l2=\"").append(parts[0]).append("\" l3=\"")
                    .append(parts[1]).append("\" l4=\"").append(LEVEL4.getOrDefault(key, key.endsWith("_article") ? "$nom_article" : "-"))
                    .append("\"/>");
        }
        return xml(sb.append("</root>"));
    }

    private String menu() {
        String[] links = {"turbo://actu", "turbo://essai", "turbo://buzz", "turbo://video", "turbo://emission", "turbo://photo",
                "turbo://cote", "turbo://sondage", "turbo://marque", "turbo://quiz", "turbo://elles", "turbo://tuning",
                "turbo://prestige", "http://www.auto-magazine.example/"};
        String[] titles = {"Actualites", "Essais", "Buzz", "Videos", "L'emission", "Photos", "La cote", "Sondage", "Par marque",
                "Quiz", "Elles", "Tuning", "Prestige", "Le site"};
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < links.length; i++) {
            sb.append(i == 0 ? "" : ",").append("{\"id\":").append(i + 1).append(",\"title\":\"").append(titles[i])
                    .append("\",\"link\":\"").append(links[i]).append("\",\"sort\":").append(i + 1)
                    .append(",\"links\":{\"image\":{\"href\":\"http://api.broadcast-web.example/v1/images/menu").append(i + 1)
                    .append("\"}}}");
        }
        return sb.append("]").toString();
    }

    private String headlines() {
        String[][] blocks = {
                {"big", "article", NEWS[0][0], NEWS[0][3], NEWS[0][4]},
                {"medium", "video", VIDEOS[0][0], VIDEOS[0][1], VIDEOS[0][2]},
                {"small", "test", NEWS[3][0], NEWS[3][3], NEWS[3][4]},
                {"small", "show", "77", "La derniere emission", "Au sommaire cette semaine"},
        };
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < blocks.length; i++) {
            String[] block = blocks[i];
            sb.append(i == 0 ? "" : ",").append("{\"id\":\"h").append(i + 1).append("\",\"type\":\"link\",\"is_active\":true,\"size\":\"")
                    .append(block[0]).append("\",\"position\":").append(i + 1).append(",\"title\":\"").append(block[3])
                    .append("\",\"description\":\"").append(block[4]).append("\",\"id_picture\":\"").append(500 + i)
                    .append("\",\"_embedded\":{\"linked_object\":{\"type\":\"").append(block[1]).append("\",\"id\":\"")
                    .append(block[2]).append("\"}}}");
        }
        return sb.append("]").toString();
    }

    private static String reply(boolean success) {
        return xml(new StringBuilder("<channel><error><code>").append(success ? 0 : 1).append("</code><message>")
                .append(success ? "OK" : "Reponse inconnue").append("</message></error></channel>"));
    }

    private static String xml(StringBuilder body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body;
    }

    private static String[] find(String[][] rows, String id) {
        for (String[] row : rows) {
            if (row[0].equals(id)) {
                return row;
            }
        }
        return null;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private synchronized byte[] image() throws IOException {
        if (mImage == null) {
            // A 16 x 16 grey square.
            System.setProperty("java.awt.headless", "true");
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    image.setRGB(x, y, 0x607D8B);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            mImage = out.toByteArray();
        }
        return mImage;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }
}
