import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android part of the Maven build, run by exec-maven-plugin in generate-sources as a
 * single-file Java program (java tools/AndroidResources.java key=value ...); it needs only the JDK
 * and aapt.
 *
 * 1. Unpacks every AAR listed in mainAars (a dependency:build-classpath file, main scope) into
 *    work/aars/NAME and puts the classes of its classes.jar and libs/*.jar into each folder of
 *    classes (target/classes for javac and surefire, target/android/aar-classes for kotlinc, which
 *    cannot read nested classes from its own output folder); the classes of test-only AARs
 *    (testAars minus mainAars) go into each folder of testClasses in the same way.
 * 2. Makes the AARs' resources (written for aapt2) acceptable to aapt 1.
 * 3. Runs aapt package once: app res first (first -S wins), then every AAR res; writes R.java
 *    for the manifest package and appPackages into genApp (kotlinc and javac), an R.java stub for
 *    every AAR package with resources into genAar (javac only), and the resource APK
 *    work/resources.ap_ with the merged assets.
 * 4. Writes com/android/tools/test_config.properties into the first testClasses folder;
 *    Robolectric reads it from the test class path.
 */
public class AndroidResources {
    static final Map<String, String> opt = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            int i = a.indexOf('=');
            if (i > 0) opt.put(a.substring(0, i), a.substring(i + 1).trim());
        }
        long t0 = System.nanoTime();
        Path work = path("work"), aarWork = work.resolve("aars");
        List<Path> classes = paths("classes"), testClasses = paths("testClasses");
        Path genApp = path("genApp"), genAar = path("genAar");
        for (Path p : List.of(aarWork, work.resolve("aars-test"), genApp, genAar, work.resolve("assets"))) deleteTree(p);
        Files.createDirectories(aarWork);
        // AAR classes of the previous run leave target/classes first (an AAR may have changed version)
        Path record = work.resolve("aar-files-extracted.txt");
        if (Files.isRegularFile(record)) for (String f : Files.readAllLines(record)) Files.deleteIfExists(Paths.get(f));

        // 1. AARs
        List<Path> mainAars = listAars(path("mainAars"));
        List<Path> testOnly = listAars(path("testAars")).stream()
                .filter(p -> !mainAars.contains(p)).collect(Collectors.toList());
        List<Path> aarDirs = new ArrayList<>();
        for (Path aar : mainAars) aarDirs.add(unpackAar(aar, aarWork, classes));
        for (Path aar : testOnly) unpackAar(aar, work.resolve("aars-test"), testClasses);
        Files.write(record, EXTRACTED);

        // 2. aapt2-only syntax in AAR resources -> aapt 1 syntax
        String appPackage = manifestPackage(path("manifest"));
        List<Path> resDirs = new ArrayList<>();
        for (Path r : paths("res")) if (Files.isDirectory(r)) resDirs.add(r);
        Set<String> extraPackages = new LinkedHashSet<>(); // the app's other packages: full R.java by aapt
        for (String p : opt.getOrDefault("appPackages", "").split("[,:]")) if (!p.isBlank()) extraPackages.add(p.trim());
        Set<String> aarPackages = new TreeSet<>();         // AAR packages: R.java stubs (see writeAarR)
        for (Path d : aarDirs) {
            Path res = d.resolve("res"), rTxt = d.resolve("R.txt");
            if (Files.isDirectory(res)) { fixAarRes(res); resDirs.add(res); }
            if (Files.isDirectory(res) || (Files.isRegularFile(rTxt) && Files.size(rTxt) > 0)) {
                aarPackages.add(manifestPackage(d.resolve("AndroidManifest.xml")));
            }
        }
        aarPackages.removeAll(extraPackages);
        aarPackages.remove(appPackage);

        // assets: app first, then AARs; the first file of a name wins
        Path assets = work.resolve("assets");
        Files.createDirectories(assets);
        List<Path> assetDirs = new ArrayList<>(paths("assets"));
        for (Path d : aarDirs) assetDirs.add(d.resolve("assets"));
        for (Path a : assetDirs) copyTreeNoOverwrite(a, assets);

        // 3. aapt: one merged resource table, R.java for the app's packages, the resource APK
        Path apk = work.resolve("resources.ap_");
        List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
                "--auto-add-overlay", "-J", genApp.toString(), "-M", path("manifest").toString(),
                "-I", opt.get("framework"), "-F", apk.toString(), "-A", assets.toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // aarR=full: a full copy of R per AAR package, as aapt --extra-packages writes it (for a
        // library that reads its R by reflection); default stub: see writeAarR
        boolean fullAarR = "full".equals(opt.get("aarR"));
        Set<String> rPackages = new LinkedHashSet<>(extraPackages);
        if (fullAarR) rPackages.addAll(aarPackages);
        if (!rPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", rPackages)); }
        if (opt.containsKey("aaptExtra")) cmd.addAll(Arrays.asList(opt.get("aaptExtra").trim().split("\\s+")));
        Files.createDirectories(genApp);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(out);
            System.err.println("aapt failed: " + String.join(" ", cmd));
            System.exit(1);
        }
        if (!out.isBlank()) System.out.println(out.strip());
        if (fullAarR) {
            for (String pkg : aarPackages) {
                Path rel = Paths.get(pkg.replace('.', '/'), "R.java"), dest = genAar.resolve(rel);
                Files.createDirectories(dest.getParent());
                Files.move(genApp.resolve(rel), dest, StandardCopyOption.REPLACE_EXISTING);
            }
        } else {
            writeAarR(genApp, appPackage, aarPackages, genAar);
        }

        // 4. Robolectric's build-system properties (the keys the Android Gradle plugin writes)
        Path props = testClasses.get(0).resolve("com/android/tools/test_config.properties");
        Files.createDirectories(props.getParent());
        // Robolectric 4.18.1 reads the manifest, the APK and the package; assets come from the APK
        String text = "android_merged_manifest=" + path("manifest").toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_merged_assets=" + assets.toAbsolutePath() + "\n"
                + "android_custom_package=" + manifestPackage(path("manifest")) + "\n";
        Files.writeString(props, text.replace("\\", "/"));
        System.out.printf("android resources: %d AARs (+%d test-only), %d res dirs, R for %d app and %d AAR packages, %.1f s%n",
                mainAars.size(), testOnly.size(), resDirs.size(), extraPackages.size() + 1, aarPackages.size(), (System.nanoTime() - t0) / 1e9);
    }

    static final Pattern INNER_CLASS = Pattern.compile("public static final class (\\w+) \\{");

    /**
     * AAR code reads its ids from its own R class (androidx.appcompat.R$attr...). aapt
     * --extra-packages would write a full copy of the app's R for each of them (~2 MB of source
     * each); instead each AAR package gets a stub whose nested classes extend the app's, and the
     * JVM resolves getstatic androidx/appcompat/R$attr.x to the inherited field. For that the
     * app's nested R classes are made non-final (their fields stay compile-time constants).
     */
    static void writeAarR(Path genApp, String appPackage, Set<String> aarPackages, Path genAar) throws IOException {
        Path appR = genApp.resolve(appPackage.replace('.', '/')).resolve("R.java");
        String r = Files.readString(appR);
        List<String> inner = new ArrayList<>();
        Matcher m = INNER_CLASS.matcher(r);
        while (m.find()) inner.add(m.group(1));
        Files.writeString(appR, INNER_CLASS.matcher(r).replaceAll("public static class $1 {"));
        for (String pkg : aarPackages) {
            StringBuilder b = new StringBuilder("/* Generated by tools/AndroidResources.java: ids of the merged table, inherited from ")
                    .append(appPackage).append(".R */\npackage ").append(pkg).append(";\n\npublic final class R {\n    private R() {}\n");
            for (String c : inner) {
                b.append("    public static final class ").append(c).append(" extends ").append(appPackage).append(".R.").append(c)
                        .append(" { private ").append(c).append("() {} }\n");
            }
            Path out = genAar.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, b.append("}\n"));
        }
    }

    static List<Path> paths(String key) {
        List<Path> out = new ArrayList<>();
        for (String v : opt.getOrDefault(key, "").split(",")) if (!v.isBlank()) out.add(Paths.get(v.trim()));
        return out;
    }

    static Path path(String key) {
        String v = opt.get(key);
        if (v == null) throw new IllegalArgumentException("missing argument " + key + "=...");
        return Paths.get(v);
    }

    /** The AAR files named in a dependency:build-classpath output file (or found in a folder). */
    static List<Path> listAars(Path listOrDir) throws IOException {
        if (Files.isDirectory(listOrDir)) {
            try (Stream<Path> s = Files.list(listOrDir)) {
                return s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
            }
        }
        if (!Files.isRegularFile(listOrDir)) return List.of();
        return Arrays.stream(Files.readString(listOrDir).trim().split(Pattern.quote(File.pathSeparator)))
                .filter(f -> f.endsWith(".aar")).map(Paths::get).sorted().collect(Collectors.toList());
    }

    /** A folder name for an AAR: group's last part, file name; e.g. appcompat.appcompat-1.3.1 */
    static String aarName(Path aar) {
        String file = aar.getFileName().toString().replaceFirst("\\.aar$", "");
        Path versionDir = aar.getParent(), artifactDir = versionDir == null ? null : versionDir.getParent();
        Path groupLast = artifactDir == null ? null : artifactDir.getParent();
        return groupLast == null || groupLast.getFileName() == null ? file : groupLast.getFileName() + "." + file;
    }

    /** Unpacks res/, assets/, AndroidManifest.xml, R.txt; extracts classes.jar and libs/*.jar into each classes folder. */
    static Path unpackAar(Path aar, Path into, List<Path> classesDirs) throws IOException {
        Path dir = into.resolve(aarName(aar));
        if (Files.exists(dir)) throw new IllegalStateException("two AARs unpack to " + dir);
        Files.createDirectories(dir);
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    byte[] jar = zin.readAllBytes();
                    for (Path c : classesDirs) extractJar(new ByteArrayInputStream(jar), c);
                } else if (n.startsWith("res/") || n.startsWith("assets/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
                    Path out = safeResolve(dir, n);
                    Files.createDirectories(out.getParent());
                    Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return dir;
    }

    static final List<String> EXTRACTED = new ArrayList<>();

    static void extractJar(InputStream jar, Path dest) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(jar)) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
                Path out = safeResolve(dest, n);
                Files.createDirectories(out.getParent());
                Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
                EXTRACTED.add(out.toAbsolutePath().toString());
            }
        }
    }

    static Path safeResolve(Path dir, String entry) {
        Path out = dir.resolve(entry).normalize();
        if (!out.startsWith(dir.normalize())) throw new IllegalStateException("bad zip entry " + entry);
        return out;
    }

    static final Pattern PACKAGE = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = PACKAGE.matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
    static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");
    static final Pattern PLUS_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
    static final Pattern ITEM_TAG = Pattern.compile("<item\\b[^>]*>");
    static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");

    /**
     * aapt 1 rejects three aapt2 habits of AAR resources: the <id name=".."/> tag, a format on a
     * reference to an android: attribute inside declare-styleable, and an @id/x used before the
     * @+id/x that defines it. Rewrite the first two, and declare every @+id up front.
     */
    static void fixAarRes(Path res) throws IOException {
        Set<String> plusIds = new TreeSet<>(), declaredIds = new HashSet<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            String s = Files.readString(f);
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            if (values) {
                String t = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
                t = ATTR_TAG.matcher(t).replaceAll(m -> Matcher.quoteReplacement(m.group().contains("name=\"android:")
                        ? FORMAT.matcher(m.group()).replaceAll("") : m.group()));
                if (!t.equals(s)) Files.writeString(f, t);
                Matcher im = ITEM_TAG.matcher(t);
                while (im.find()) {
                    if (im.group().contains("type=\"id\"")) {
                        Matcher nm = NAME.matcher(im.group());
                        if (nm.find()) declaredIds.add(nm.group(1));
                    }
                }
            }
            Matcher m = PLUS_ID.matcher(s);
            while (m.find()) plusIds.add(m.group(1));
        }
        plusIds.removeAll(declaredIds);
        if (plusIds.isEmpty()) return;
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : plusIds) b.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.createDirectories(res.resolve("values"));
        Files.writeString(res.resolve("values/aapt1-ids.xml"), b.append("</resources>\n"));
    }

    static void copyTreeNoOverwrite(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path out = to.resolve(from.relativize(f).toString());
                if (Files.exists(out)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(f, out);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
