// Build step of pom.xml (generate-sources), launched from source: java tools/AndroidRes.java <basedir> <package> <excludes...>
// Links the app's resources with Debian's aapt v1 as the Android Gradle plugin would, and prepares the sources.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidRes {
    /**
     * Both are absolute and set first thing in main; aarsInPomOrder reads base to find pom.xml.
     */
    static Path base, target;

    /**
     * Each step feeds the next: unpacking gathers library res folders and R.txt files, aapt links
     * them, and its R.txt gives each library R class its values.
     */
    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        String pkg = args[1];
        List<PathMatcher> excludes = new ArrayList<>();
        for (int i = 2; i < args.length; i++)
            for (String glob : args[i].trim().split("\\s+"))
                if (!glob.isEmpty()) excludes.add(FileSystems.getDefault().getPathMatcher("glob:" + glob));
        linkSources(base.resolve("src/main/java"), target.resolve("app-src"), excludes);

        // aapt takes the first match among -S folders from left to right, so the app's res wins,
        // then the libraries listed earlier in pom.xml.
        List<Path> mainAars = aarsInPomOrder(target.resolve("aars/main"));
        List<Path> resDirs = new ArrayList<>();
        Map<Path, String> libPackages = new LinkedHashMap<>();
        for (Path aar : mainAars) {
            Path x = unpack(aar, target.resolve("classes"));
            if (Files.isDirectory(x.resolve("res"))) resDirs.add(x.resolve("res"));
            // The LinkedHashMap keeps pom order, so when two AARs share a package the first one's
            // R.txt is the one written.
            if (Files.exists(x.resolve("R.txt")) && Files.size(x.resolve("R.txt")) > 0)
                libPackages.put(x.resolve("R.txt"), manifestPackage(x.resolve("AndroidManifest.xml")));
        }
        for (Path aar : aarsInPomOrder(target.resolve("aars/test"))) unpack(aar, target.resolve("test-classes"));

        Path rDir = target.resolve("generated-sources/r"), symbols = target.resolve("r-txt");
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Files.createDirectories(symbols);
        // --auto-add-overlay lets later -S folders add resources, not only replace them; -m writes
        // the app's R.java in package folders under -J; --output-text-symbols writes R.txt into
        // symbols.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        cmd.addAll(List.of("-I", "/usr/share/android-framework-res/framework-res.apk", "-J", rDir.toString(),
                "-F", target.resolve("app-resources.ap_").toString(), "--output-text-symbols", symbols.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // R.txt lines read "<java type> <resource type> <name> <value>", and the limit 4 keeps a
        // styleable value like "{ 0x7f010000, 0x7f010001 }" whole; "int drawable icon 0x7f020000"
        // is keyed "drawable icon".
        Map<String, String> ids = new HashMap<>();
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            ids.put(f[1] + " " + f[2], f[3]);
        }
        // The app's package starts as done because aapt already wrote its R.java.
        Set<String> done = new HashSet<>(Set.of(pkg));
        for (Map.Entry<Path, String> lib : libPackages.entrySet())
            if (done.add(lib.getValue())) writeR(lib.getValue(), lib.getKey(), ids, rDir);

        // Robolectric reads this file from com/android/tools on the test classpath to find the
        // manifest, resources and R package.
        Path config = target.resolve("generated-test-resources/robolectric/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("app-resources.ap_") + "\n"
                + "android_custom_package=" + pkg + "\n");
    }

    /** A tree of links to the sources that are built, so that kotlinc and javac share one exclude list. */
    static void linkSources(Path src, Path dst, List<PathMatcher> excludes) throws IOException {
        // createSymbolicLink fails on an existing file, and removed or newly excluded sources must
        // disappear; deleteTree follows no links, so only links are deleted.
        deleteTree(dst);
        try (Stream<Path> files = Files.walk(src)) {
            // Casting the iterator method to Iterable lets the loop body throw IOException, which
            // a forEach lambda could not.
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path rel = src.relativize(f);
                if (excludes.stream().anyMatch(m -> m.matches(rel))) continue;
                Files.createDirectories(dst.resolve(rel).getParent());
                Files.createSymbolicLink(dst.resolve(rel), f);
            }
        }
    }

    /** The AARs copied by maven-dependency-plugin, in the order pom.xml lists them (dependents first). */
    static List<Path> aarsInPomOrder(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        List<Path> aars;
        try (Stream<Path> s = Files.walk(dir)) { aars = s.filter(f -> f.toString().endsWith(".aar")).collect(Collectors.toList()); }
        String pom = Files.readString(base.resolve("pom.xml"));
        // Every groupId followed by an artifactId becomes a prefix like "androidx/core/core/",
        // matching the folders the AARs are copied into; the trailing slash keeps it from matching
        // core-ktx.
        Matcher m = Pattern.compile("<groupId>([^<]+)</groupId>\\s*<artifactId>([^<]+)</artifactId>").matcher(pom);
        List<String> order = new ArrayList<>();
        while (m.find()) order.add(m.group(1).replace('.', '/') + "/" + m.group(2) + "/");
        // An AAR ranks by the first prefix its path starts with, and one matching none goes last;
        // the stable sort keeps walk order among equal ranks.
        Function<Path, Integer> rank = a -> {
            String rel = dir.relativize(a).toString();
            for (int i = 0; i < order.size(); i++) if (rel.startsWith(order.get(i))) return i;
            return order.size();
        };
        aars.sort(Comparator.comparing(rank::apply));
        return aars;
    }

    interface Function<A, B> { B apply(A a); }

    /** Unzips an AAR next to itself (once), normalises its resources for aapt v1 and puts its classes into classesDir. */
    static Path unpack(Path aar, Path classesDir) throws IOException {
        Path x = aar.resolveSibling("x");
        // The stamp sits in classesDir, so clearing that folder unpacks every AAR again; it is
        // made last, so an unpack that fails halfway is redone, starting from a deleted x.
        Path stamp = classesDir.resolve("META-INF/aars/" + aar.getFileName() + ".done");
        if (Files.exists(stamp)) return x;
        deleteTree(x);
        unzip(Files.newInputStream(aar), x, null);
        if (Files.isDirectory(x.resolve("res"))) normalise(x.resolve("res"));
        Files.createDirectories(classesDir);
        // Each jar's MANIFEST.MF is skipped so the jars sharing classesDir don't overwrite one
        // another's; other clashing files take the later jar's copy.
        if (Files.exists(x.resolve("classes.jar"))) unzip(Files.newInputStream(x.resolve("classes.jar")), classesDir, "META-INF/MANIFEST.MF");
        if (Files.isDirectory(x.resolve("libs")))
            try (Stream<Path> libs = Files.list(x.resolve("libs"))) {
                for (Path jar : (Iterable<Path>) libs.filter(j -> j.toString().endsWith(".jar"))::iterator)
                    unzip(Files.newInputStream(jar), classesDir, "META-INF/MANIFEST.MF");
            }
        Files.createDirectories(stamp.getParent());
        Files.createFile(stamp);
        return x;
    }

    static void unzip(InputStream in, Path dir, String skip) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                // An entry whose normalised path leaves dir, such as "../a", is skipped, and so is
                // the entry named skip; a null skip matches none.
                if (!out.startsWith(dir) || e.getName().equals(skip)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * ID_TAG keeps the attributes in group 1, so <id name="a" /> becomes <item type="id"
     * name="a"/>; ATTR takes only self-closing attrs with their leading whitespace; STYLEABLE
     * takes one block at a time.
     */
    static final Pattern ID_TAG = Pattern.compile("<id( [^>]*?)\\s*/>"), STYLEABLE = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>"),
            ATTR = Pattern.compile("\\s*<attr [^>]*?name=\"([^\"]+)\"[^>]*?/>"), FORMAT = Pattern.compile(" format=\"[^\"]*\"");

    /** Rewrites the aapt2-only forms that aapt v1 refuses; removes no resource. */
    static void normalise(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                String text = Files.readString(f, StandardCharsets.UTF_8), out;
                // Folders like values or values-night get their id tags and styleable blocks
                // rewritten; elsewhere, as in layout, "@id/ becomes "@+id/, which declares the id
                // where it is used. Unchanged files are not written.
                if (f.getParent().getFileName().toString().startsWith("values")) {
                    out = ID_TAG.matcher(text).replaceAll("<item type=\"id\"$1/>");
                    Matcher m = STYLEABLE.matcher(out);
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(styleable(m.group())));
                    m.appendTail(sb);
                    out = sb.toString();
                } else {
                    out = text.replace("\"@id/", "\"@+id/");
                }
                if (!out.equals(text)) Files.writeString(f, out, StandardCharsets.UTF_8);
            }
        }
    }

    static String styleable(String block) {
        Set<String> seen = new HashSet<>();
        Matcher m = ATTR.matcher(block);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String attr = m.group();
            // A repeated name is dropped with its leading whitespace, the first kept; android:
            // attrs lose format, so <attr name="android:text" format="string"/> becomes <attr
            // name="android:text"/>.
            if (!seen.add(m.group(1))) attr = "";
            else if (m.group(1).startsWith("android:")) attr = FORMAT.matcher(attr).replaceAll("");
            m.appendReplacement(sb, Matcher.quoteReplacement(attr));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    /** One R class for a library package, from its R.txt, with the app's final ids. */
    static void writeR(String pkg, Path rTxt, Map<String, String> ids, Path rDir) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            // The value comes from the app's table, not the library's R.txt, and symbols the app
            // lacks are skipped; with the app's value "{ 0x7f010000 }", "int[] styleable Foo"
            // becomes public static final int[] Foo = { 0x7f010000 };.
            String value = ids.get(f[1] + " " + f[2]);
            if (value == null) continue;
            types.computeIfAbsent(f[1], t -> new StringBuilder()).append("    public static final ").append(f[0]).append(' ')
                    .append(f[2]).append(" = ").append(value).append(";\n");
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        types.forEach((type, body) -> java.append("  public static final class ").append(type).append(" {\n").append(body).append("  }\n"));
        Path out = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, java.append("}\n"));
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir, LinkOption.NOFOLLOW_LINKS)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts every child before its parent, so each folder is empty when
            // deleted.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
