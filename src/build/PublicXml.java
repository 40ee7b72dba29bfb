import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * java src/build/PublicXml.java OUT.xml RES_DIR... -- R.java...
 * Writes a values file of <public> entries that pins, for every resource that exists in one of the
 * RES_DIRs (files, values and @+id), the numeric id that a hand-written R.java gives it.
 * aapt stops on a <public> whose resource does not exist, so names without a resource are skipped.
 */
public class PublicXml {
    static final Pattern TYPE = Pattern.compile("class\\s+(\\w+)\\s*\\{");
    static final Pattern FIELD = Pattern.compile("public\\s+static\\s+(?:final\\s+)?int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
    static final Pattern VALUE = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|attr|integer|bool|array|item|declare-styleable|plurals)\\b([^>]*)>");
    static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
    static final Pattern ITEM_TYPE = Pattern.compile("\\btype=\"([^\"]+)\"");
    static final Pattern NEW_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");

    public static void main(String[] args) throws IOException {
        // A "--" is required: args[0] is the output, args[1..sep) are RES_DIRs and the rest are
        // R.java files. Without "--", sep is -1 and subList throws.
        int sep = Arrays.asList(args).indexOf("--");
        Map<String, String> existing = new HashMap<>();   // "type/r_name" -> resource name
        for (String dir : Arrays.asList(args).subList(1, sep)) {
            Path root = Paths.get(dir);
            // A RES_DIR that does not exist is skipped rather than failing the build.
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> files = Files.walk(root)) {
                // The paths are collected first so that scan's IOException is thrown here and not
                // inside a lambda.
                for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) scan(root, f, existing);
            }
        }
        // The TreeMap sorts entries by "type/name", so the output is stable from run to run. A
        // name pinned by two R files keeps the value read last.
        Map<String, String> pins = new TreeMap<>();
        for (String java : Arrays.asList(args).subList(sep + 1, args.length)) {
            String type = null;
            for (String line : Files.readAllLines(Paths.get(java))) {
                Matcher t = TYPE.matcher(line);
                // The outer "class R " line is passed over, so type follows the nested class
                // (attr, id, layout...). Fields before any nested class are ignored because type
                // is still null.
                if (t.find() && !line.contains("class R ")) type = t.group(1);
                Matcher m = FIELD.matcher(line);
                if (type == null || !m.find()) continue;
                String name = existing.get(type + "/" + m.group(1));
                if (name == null) continue;
                // Hex and decimal literals both parse into a long. For 0x7f010003 the type byte,
                // (v >> 16 & 0xff), is 0x01.
                long v = m.group(2).startsWith("0x") ? Long.parseLong(m.group(2).substring(2), 16) : Long.parseLong(m.group(2));
                // aapt v1 aborts unless type 0x01 is attr, so R.anim (0x7f01...) cannot be pinned;
                // OptAnimationLoader finds such an anim by its R name
                if ((v >> 16 & 0xff) == 1 && !type.equals("attr")) continue;
                // %08x pads to eight hex digits, so 0x7f0a0001 prints as written.
                pins.put(type + "/" + name, String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />", type, name, v));
            }
        }
        List<String> out = new ArrayList<>();
        out.add("<resources>");
        out.addAll(pins.values());
        out.add("</resources>");
        // toAbsolutePath gives a bare name like out.xml a non-null parent.
        Files.createDirectories(Paths.get(args[0]).toAbsolutePath().getParent());
        Files.write(Paths.get(args[0]), out);
    }

    static void scan(Path root, Path f, Map<String, String> existing) throws IOException {
        // The first path segment under root, with its qualifiers removed: "drawable-xhdpi/a.png"
        // gives "drawable" and "values-zh/s.xml" gives "values".
        String folder = root.relativize(f).getName(0).toString().replaceFirst("-.*", "");
        // Non-XML files are registered by file name only.
        String text = f.toString().endsWith(".xml") ? Files.readString(f) : "";
        Matcher id = NEW_ID.matcher(text);
        while (id.find()) add(existing, "id", id.group(1));
        if (!folder.equals("values")) {
            // Drops the extension, along with the ".9" of a nine-patch: "btn.9.png" gives "btn".
            add(existing, folder, f.getFileName().toString().replaceFirst("(\\.9)?\\.[^.]+$", ""));
            return;
        }
        Matcher v = VALUE.matcher(text);
        while (v.find()) {
            Matcher n = NAME.matcher(v.group(2));
            // Tags without a name, and android: attributes named in styles, are not app resources.
            if (!n.find() || n.group(1).startsWith("android:")) continue;
            String type = v.group(1);
            if (type.equals("item")) {
                Matcher it = ITEM_TYPE.matcher(v.group(2));
                // An <item> without type= (for example inside a style or an array) declares
                // nothing.
                if (!it.find()) continue;
                type = it.group(1);
            }
            // string-array and integer-array both become R.array.
            if (type.endsWith("-array")) type = "array";
            // declare-styleable is not pinned; its <attr> children still match as attr.
            if (!type.equals("declare-styleable")) add(existing, type, n.group(1));
        }
    }

    /**
     * Dots become underscores, as in R field names: the key of style Theme.App is style/Theme_App,
     * and its value stays Theme.App.
     */
    static void add(Map<String, String> existing, String type, String name) {
        existing.put(type + "/" + name.replace('.', '_'), name);
    }
}
