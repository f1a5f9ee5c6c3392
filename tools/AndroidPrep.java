// Build helper run by exec-maven-plugin as a single-file Java program (java tools/AndroidPrep.java k=v ...).
// No dependencies beyond the JDK. Steps:
//  1. read the AAR lists written by maven-dependency-plugin:build-classpath (main + test scope)
//  2. unzip every main AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into target/test-classes)
//  3. copy every main AAR's res/ into target/android/res/NNN-name/, rewriting references that the API 29
//     framework-res.apk of Debian's aapt does not know (android:lStar, @android:color/system_*, ...)
//  4. run aapt once: app res first, then every library res as an overlay (--auto-add-overlay)
//  5. write R classes for every library package from the AAR's R.txt, with the ids aapt assigned
//  6. write com/android/tools/test_config.properties for Robolectric into target/test-classes
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Runs as one pass of static methods that share the option map, the set of public framework names,
 * the macro table and the sanitizing counters. main fills frameworkPublic through
 * loadFrameworkPublic and the macros through collectMacros before any unpack call, because
 * sanitize reads both.
 */
public class AndroidPrep {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Holds every key=value argument; main fills it first, and later methods read paths, the aapt
     * binary and the framework from it.
     */
    static Map<String, String> opt = new HashMap<>();
    /**
     * Filled by loadFrameworkPublic; known() looks names up as "type/name", so every android: name
     * absent here counts as unknown.
     */
    static Set<String> frameworkPublic = new HashSet<>();   // "attr/theme", "color/white", ...
    /**
     * Sorted so the generated compat attrs file and the summary line come out in a stable order;
     * each entry is the name without its android: prefix.
     */
    static Set<String> renamedStyleableAttrs = new TreeSet<>();
    /**
     * These counters only feed the summary line printed at the end of main.
     */
    static int removedAttrs, removedItems, removedResources, deletedFiles, renamedAttrs;
    static boolean verbose;

    public static void main(String[] args) throws Exception {
        long t0 = System.currentTimeMillis();
        // Splits each argument at its first '=', so a value may itself contain '='; a repeated key
        // replaces the earlier value.
        for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
        verbose = Boolean.parseBoolean(opt.getOrDefault("verbose", "false"));
        Path build = Path.of(opt.get("build"));
        Path work = build.resolve("android");
        Path classes = build.resolve("classes"), testClasses = build.resolve("test-classes");
        Path gen = build.resolve("generated-sources/aapt");
        String appPackage = opt.get("package");

        List<Path> mainAars = readList(work.resolve("aars-main.txt"));
        List<Path> testAars = readList(work.resolve("aars-test.txt"));
        // An AAR on both lists is handled as main only, so only test-only AARs end up in
        // test-classes and none is unpacked twice.
        testAars.removeAll(new HashSet<>(mainAars));

        // Skip everything when inputs did not change (mvn test after mvn verify).
        String stamp = stamp(mainAars, testAars, Path.of(opt.get("manifest")), Path.of(opt.get("res")),
                Path.of(opt.get("assets")), Path.of(opt.get("basedir"), "tools", "AndroidPrep.java"));
        Path stampFile = work.resolve("stamp.txt");
        Path ap = work.resolve("resources.ap_");
        // The stamp is reused only when it matches and the outputs it stands for (resources.ap_,
        // unpacked androidx classes, generated sources) still exist.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && Files.exists(ap)
                && Files.exists(classes.resolve("androidx")) && Files.isDirectory(gen)) {
            // The test config is rewritten even on this fast path, so it is present in
            // test-classes even when nothing else is redone.
            writeTestConfig(build, work, appPackage);
            System.out.println("[android-prep] up to date");
            return;
        }

        // Old sanitized res, assets and R sources are removed so a library no longer listed leaves
        // nothing behind; unpacked classes are kept and overwritten.
        deleteTree(work.resolve("res")); deleteTree(work.resolve("assets")); deleteTree(gen);
        Files.createDirectories(classes); Files.createDirectories(testClasses); Files.createDirectories(gen);
        loadFrameworkPublic(work);

        // Library order for overlays: a library before the libraries it depends on (as Gradle does).
        List<Aar> aars = new ArrayList<>();
        for (Path p : mainAars) aars.add(new Aar(p));
        // Example: if appcompat lists core as a dependency, core ends up after appcompat, so
        // appcompat's overlay comes first on the aapt command.
        aars = dependentsFirst(aars);

        // aapt2-only <macro> resources (material 1.6+): collect them so that @macro/x references can be inlined
        for (Aar aar : aars) collectMacros(aar.file);
        int n = 0;
        long classBytes = 0;
        Path assetsOut = work.resolve("assets");
        copyTree(Path.of(opt.get("assets")), assetsOut);
        for (Aar aar : aars) {
            n++;
            // The running number keeps directory names unique and ordered: the third AAR gets
            // res/003-<name>, even if two AARs share a file name.
            aar.resDir = work.resolve("res").resolve(String.format("%03d-%s", n, aar.name));
            classBytes += unpack(aar, classes, aar.resDir, assetsOut);
        }
        // Test-only AARs get null res and assets targets, so only their jars are extracted, into
        // test-classes.
        for (Path p : testAars) classBytes += unpack(new Aar(p), testClasses, null, null);
        long t1 = System.currentTimeMillis();

        // attrs that we renamed in declare-styleables (android:lStar -> android_lStar) need a declaration
        Path compatRes = work.resolve("res").resolve("999-compat");
        Files.createDirectories(compatRes.resolve("values"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Each declaration takes a broad union of formats since the framework attr it stands in
        // for is unknown here; for example lStar yields android_lStar.
        for (String a : renamedStyleableAttrs)
            sb.append("  <attr name=\"android_").append(a).append("\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n");
        sb.append("</resources>\n");
        Files.writeString(compatRes.resolve("values/android_compat_attrs.xml"), sb.toString());

        // aapt: app res first (wins), then libraries (dependents before dependencies), then the compat attrs
        List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
                "--auto-add-overlay", "--no-crunch", "--no-version-vectors",
                "-M", opt.get("manifest"), "-I", opt.get("framework"), "--custom-package", appPackage,
                "-J", gen.toString(), "-F", ap.toString(), "--output-text-symbols", work.toString()));
        cmd.add("-S"); cmd.add(opt.get("res"));
        // Only AARs that wrote at least one res file get an -S; a library whose every res file was
        // dropped gets none.
        for (Aar aar : aars) if (aar.hasRes) { cmd.add("-S"); cmd.add(aar.resDir.toString()); }
        cmd.add("-S"); cmd.add(compatRes.toString());
        // -A is added only when the merged assets directory exists and holds at least one entry.
        if (Files.isDirectory(assetsOut)) try (Stream<Path> ls = Files.list(assetsOut)) { if (ls.findAny().isPresent()) { cmd.add("-A"); cmd.add(assetsOut.toString()); } }
        // The command is saved for rerunning by hand; arguments are joined with single spaces and
        // not quoted.
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        // Stderr is merged into stdout and read fully before waitFor, so a full pipe cannot stall
        // aapt.
        Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = pr.waitFor();
        Files.writeString(work.resolve("aapt-output.txt"), out);
        if (rc != 0 || verbose) System.out.print(out);
        if (rc != 0) throw new RuntimeException("aapt failed (rc=" + rc + "), command in " + work.resolve("aapt-command.txt"));
        long t2 = System.currentTimeMillis();

        // R classes for the libraries, from their R.txt and the ids in aapt's R.txt
        Map<String, String> finalIds = new HashMap<>();          // "attr foo" -> "0x7f010000" or "{ ... }"
        // aapt writes lines like "int attr foo 0x7f010000" or "int[] styleable Bar { 0x7f010000,
        // 0x7f010001 }"; a limit of four fields keeps the brace list whole, and the key becomes
        // "attr foo" or "styleable Bar".
        for (String line : Files.readAllLines(work.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) finalIds.put(f[1] + " " + f[2], f[3]);
        }
        Map<String, Set<String>> symbolsByPackage = new TreeMap<>();
        for (Aar aar : aars) {
            // Skips AARs with no R.txt or package, and one whose package equals the app's, as aapt
            // already writes that R class through --custom-package; AARs sharing a package merge,
            // and identical lines collapse in the TreeSet.
            if (aar.rTxt.isEmpty() || aar.pkg == null || aar.pkg.equals(appPackage)) continue;
            symbolsByPackage.computeIfAbsent(aar.pkg, k -> new TreeSet<>()).addAll(aar.rTxt);
        }
        int fields = 0, missing = 0;
        for (var e : symbolsByPackage.entrySet()) {
            Map<String, StringBuilder> byType = new TreeMap<>();
            for (String line : e.getValue()) {
                String[] f = line.split(" ", 4);
                if (f.length < 3) continue;
                String v = finalIds.get(f[1] + " " + f[2]);
                // Symbols absent from aapt's table are only counted in missing and get no field.
                if (v == null) { missing++; continue; }
                // The library's R.txt decides int versus int[] and only the value comes from aapt,
                // so "int[] styleable Bar ..." becomes public static final int[] Bar = new int[] {
                // ... }.
                boolean arr = f[0].equals("int[]");
                byType.computeIfAbsent(f[1], k -> new StringBuilder())
                      .append("    public static ").append(arr ? "final int[] " : "final int ").append(f[2])
                      .append(" = ").append(arr ? "new int[] " + v : v).append(";\n");
                fields++;
            }
            // One R class per package with a nested class per resource type in TreeMap order;
            // private constructors keep them from being instantiated.
            StringBuilder java = new StringBuilder("/* generated by tools/AndroidPrep.java from the AAR's R.txt */\npackage ")
                    .append(e.getKey()).append(";\n\npublic final class R {\n  private R() {}\n");
            for (var t : byType.entrySet())
                java.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey())
                    .append("() {}\n").append(t.getValue()).append("  }\n");
            java.append("}\n");
            // For example package com.example.lib is written to
            // generated-sources/aapt/com/example/lib/R.java.
            Path f = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, java.toString());
        }
        writeTestConfig(build, work, appPackage);
        // The stamp is written only after every step succeeded, so a run that throws leaves the
        // old or no stamp and the next run redoes the work.
        Files.writeString(stampFile, stamp);
        long t3 = System.currentTimeMillis();
        System.out.printf("[android-prep] %d AARs (%d with res, %d test-only), %.1f MB classes unpacked; sanitized: %d attrs removed, "
                + "%d style items removed, %d resources removed, %d files deleted, %d styleable attrs renamed %s, %d macros inlined, %d API 31+ framework colors replaced; "
                + "%d library R classes (%d fields, %d symbols not in final R.txt); unpack %d ms, aapt %d ms, R %d ms%n",
                aars.size(), aars.stream().filter(a -> a.hasRes).count(), testAars.size(), classBytes / 1e6,
                removedAttrs, removedItems, removedResources, deletedFiles, renamedAttrs, renamedStyleableAttrs, inlinedMacros, replacedColors,
                symbolsByPackage.size(), fields, missing, t1 - t0, t2 - t1, t3 - t2);
    }

    // ---------------------------------------------------------------------------------------------

    static class Aar {
        /**
         * resDir and hasRes are set by main and unpack; pkg stays null and rTxt empty until unpack
         * reads the AAR's AndroidManifest.xml and R.txt.
         */
        final Path file; final String name; String pkg; List<String> rTxt = List.of(); Path resDir; boolean hasRes;
        final String ga; final Set<String> depGas = new HashSet<>();
        Aar(Path file) throws IOException {
            this.file = file;
            String fn = file.getFileName().toString();
            // Drops the last four characters, the .aar extension, so the POM is looked up under
            // the same base name with .pom.
            this.name = fn.substring(0, fn.length() - 4);
            // ~/.m2 layout: group/dirs/artifact/version/artifact-version.aar -> read the POM beside it
            Path versionDir = file.getParent(), artifactDir = versionDir.getParent();
            Path pom = versionDir.resolve(name + ".pom");
            String g = "?";
            if (Files.exists(pom)) {
                // Comments are removed first so commented-out groupIds or dependencies are not
                // matched.
                String x = Files.readString(pom).replaceAll("(?s)<!--.*?-->", "");
                String parent = "";
                Matcher par = Pattern.compile("(?s)<parent>(.*?)</parent>").matcher(x);
                // The parent block is cut out so its groupId serves only as a fallback and its
                // coordinates never count as a dependency.
                if (par.find()) { parent = par.group(1); x = x.substring(0, par.start()) + x.substring(par.end()); }
                x = x.replaceAll("(?s)<dependencyManagement>.*?</dependencyManagement>", "");
                // head keeps only the project's own elements, so the first groupId found there
                // belongs to the project, not to a dependency or the build section.
                String head = x.replaceAll("(?s)<dependencies>.*?</dependencies>", "").replaceAll("(?s)<build>.*?</build>", "");
                Matcher gm = Pattern.compile("<groupId>([^<]+)</groupId>").matcher(head);
                Matcher pg = Pattern.compile("<groupId>([^<]+)</groupId>").matcher(parent);
                // Without a POM, or with no groupId in it, the group stays "?" and ga becomes
                // "?:artifact".
                if (gm.find()) g = gm.group(1).trim(); else if (pg.find()) g = pg.group(1).trim();
                Matcher dm = Pattern.compile("(?s)<dependency>(.*?)</dependency>").matcher(x);
                while (dm.find()) {
                    Matcher dg = Pattern.compile("<groupId>([^<]+)</groupId>").matcher(dm.group(1));
                    Matcher da = Pattern.compile("<artifactId>([^<]+)</artifactId>").matcher(dm.group(1));
                    // Each dependency needs both ids; versions and scopes are ignored, so
                    // coordinates match other AARs whatever their version.
                    if (dg.find() && da.find()) depGas.add(dg.group(1).trim() + ":" + da.group(1).trim());
                }
            }
            this.ga = g + ":" + artifactDir.getFileName();
        }
    }

    static List<Aar> dependentsFirst(List<Aar> in) {
        // Maps ga to AAR so visit can follow dependency coordinates; coordinates of libraries not
        // in the list are ignored.
        Map<String, Aar> byGa = new LinkedHashMap<>();
        for (Aar a : in) byGa.put(a.ga, a);
        List<Aar> out = new ArrayList<>();
        // done holds ga strings, so each AAR is visited once, which also ends cycles.
        Set<String> done = new HashSet<>();
        // reverse post-order DFS = topological order with dependents first
        List<Aar> post = new ArrayList<>();
        // Roots are tried in input order, so unrelated AARs come out in reverse input order.
        for (Aar a : in) visit(a, byGa, done, post);
        // Post-order lists each AAR after its dependencies; reading it backwards puts dependents
        // first.
        for (int i = post.size() - 1; i >= 0; i--) out.add(post.get(i));
        return out;
    }

    static void visit(Aar a, Map<String, Aar> byGa, Set<String> done, List<Aar> post) {
        if (!done.add(a.ga)) return;
        // Dependencies are visited in sorted order so the result does not depend on HashSet
        // iteration.
        for (String d : new TreeSet<>(a.depGas)) { Aar b = byGa.get(d); if (b != null) visit(b, byGa, done, post); }
        post.add(a);
    }

    /**
     * Returns the bytes extracted from jars; a null resOut or assetsOut means res or assets
     * entries are skipped.
     */
    static long unpack(Aar aar, Path classesOut, Path resOut, Path assetsOut) throws Exception {
        long bytes = 0;
        try (ZipFile z = new ZipFile(aar.file.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = z.getInputStream(e)) { bytes += unzipJar(in, classesOut); }
                } else if (resOut != null && n.startsWith("res/")) {
                    // Strips "res/", so res/layout/x.xml lands at resOut/layout/x.xml; sanitize
                    // reads this path's folder name to tell values files and API qualifiers.
                    Path target = resOut.resolve(n.substring(4));
                    byte[] data = z.getInputStream(e).readAllBytes();
                    if (n.endsWith(".xml")) {
                        // Only XML files are sanitized; images and other files are copied
                        // unchanged.
                        data = sanitize(target, data);
                        // A dropped file is neither written nor counted toward hasRes.
                        if (data == null) { deletedFiles++; continue; }
                    }
                    Files.createDirectories(target.getParent());
                    Files.write(target, data);
                    aar.hasRes = true;
                } else if (assetsOut != null && n.startsWith("assets/")) {
                    Path target = assetsOut.resolve(n.substring(7));
                    Files.createDirectories(target.getParent());
                    Files.copy(z.getInputStream(e), target, StandardCopyOption.REPLACE_EXISTING);
                } else if (n.equals("AndroidManifest.xml")) {
                    // The package comes from the first package="..." in the manifest text by
                    // regex, without XML parsing.
                    Matcher m = Pattern.compile("\\spackage\\s*=\\s*\"([^\"]+)\"").matcher(new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) aar.pkg = m.group(1);
                } else if (n.equals("R.txt")) {
                    // Blank lines are dropped so each element is one symbol line.
                    aar.rTxt = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).lines().filter(l -> !l.isBlank()).collect(Collectors.toList());
                }
            }
        }
        return bytes;
    }

    static long unzipJar(InputStream in, Path out) throws IOException {
        long bytes = 0;
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(in))) {
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Manifests, signature files, module-info and multi-release copies are skipped, so
            // merged jars do not clash on them.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
                    || n.startsWith("META-INF/versions/") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
            Path target = out.resolve(n).normalize();
            // An entry whose normalized path leaves the output directory, such as "../x.class", is
            // skipped.
            if (!target.startsWith(out)) continue;
            Files.createDirectories(target.getParent());
            // Files.copy reads the ZipInputStream only to the end of the current entry and returns
            // the byte count added to the total.
            bytes += Files.copy(zin, target, StandardCopyOption.REPLACE_EXISTING);
        }
        }
        return bytes;
    }

    // ---- resource sanitizing for the API 29 framework-res.apk ----

    static final Pattern ANDROID_REF = Pattern.compile("[@?]\\*?android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)");
    /**
     * Group 1 catches bare android:name forms such as attribute names; groups 2 and 3 catch @ or ?
     * references with an optional type that keeps its trailing '/'. At a '@' or '?' only the
     * second alternative can match.
     */
    static final Pattern QUICK = Pattern.compile("android:([A-Za-z0-9_.]+)|[@?]\\*?android:([a-z]+/)?([A-Za-z0-9_.]+)");

    /**
     * For example known("attr", "lStar") looks for "attr/lStar" in frameworkPublic.
     */
    static boolean known(String type, String name) { return frameworkPublic.contains(type + "/" + name); }

    /**
     * True at the first reference whose type/name is not public; null, empty or android:-free text
     * gives false. "?android:attr/lStar" and "?android:lStar" both check attr/lStar, and
     * "@*android:" forms match too.
     */
    static boolean unknownRefIn(String s) {
        if (s == null || s.indexOf("android:") < 0) return false;
        Matcher m = ANDROID_REF.matcher(s);
        while (m.find()) {
            String type = m.group(1) == null ? "attr" : m.group(1);  // ?android:foo == ?android:attr/foo
            if (!known(type, m.group(2))) return true;
        }
        return false;
    }

    /**
     * Reads the -vNN qualifier of the parent folder: layout-v31 gives 31, drawable-night-v30 gives
     * 30, a plain layout gives 0.
     */
    static int apiOf(Path file) {
        Matcher m = Pattern.compile("-v(\\d+)(?:-|$)").matcher(file.getParent().getFileName().toString());
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    /**
     * Shared across all AARs; a later definition of the same name replaces an earlier one.
     */
    static final Map<String, String> macros = new HashMap<>();
    static final Pattern MACRO_DEF = Pattern.compile("(?s)<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static int inlinedMacros, replacedColors;

    /**
     * A numeric suffix n, capped at 1000, maps to grey round(255*(1-n/1000)): system_accent1_500
     * gives 128, so #FF808080; _1000 gives #FF000000; _0 gives #FFFFFFFF. Without a number, _light
     * gives E6, _dark 30, anything else 80.
     */
    static String fallbackColor(String name) {
        Matcher t = Pattern.compile("_(\\d+)$").matcher(name);
        int v = t.find() ? (int) Math.round(255 * (1 - Math.min(1000, Integer.parseInt(t.group(1))) / 1000.0))
                : name.endsWith("_light") ? 0xE6 : name.endsWith("_dark") ? 0x30 : 0x80;
        return String.format("#FF%02X%02X%02X", v, v, v);
    }

    /**
     * Runs for every AAR before any unpacking, so a reference may name a macro defined in another
     * AAR.
     */
    static void collectMacros(Path aar) throws IOException {
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                if (!e.getName().startsWith("res/values") || !e.getName().endsWith(".xml")) continue;
                String s = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                if (!s.contains("<macro")) continue;
                Matcher m = MACRO_DEF.matcher(s);
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
    }

    static String inlineMacros(String s) {
        for (int depth = 0; depth < 5 && s.contains("@macro/"); depth++) {
            Matcher m = MACRO_REF.matcher(s);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                String v = macros.get(m.group(1));
                if (v == null) throw new RuntimeException("unknown macro " + m.group());
                inlinedMacros++;
                // quoteReplacement keeps any '$' or '\' in a macro body literal.
                m.appendReplacement(sb, Matcher.quoteReplacement(v));
            }
            m.appendTail(sb);
            s = sb.toString();
        }
        return s;
    }

    /** returns rewritten XML, the original bytes if nothing to do, or null to drop the file */
    static byte[] sanitize(Path target, byte[] data) throws Exception {
        // data is refreshed after each rewrite so the early return below still hands back the
        // rewritten text.
        String s = new String(data, StandardCharsets.UTF_8);
        // Decided by folder name, so values-night or values-v21 count as values too.
        boolean values = target.getParent().getFileName().toString().startsWith("values");
        if (s.contains("@macro/")) { s = inlineMacros(s); data = s.getBytes(StandardCharsets.UTF_8); }
        // framework colors newer than API 29 (@android:color/system_accent1_500, ...): a fixed grey of the same tone
        if (s.contains("@android:color/")) {
            // Only names the framework does not publish are replaced: @android:color/white stays,
            // @android:color/system_accent1_500 becomes #FF808080.
            Matcher m = Pattern.compile("@android:color/([A-Za-z0-9_]+)").matcher(s);
            StringBuilder sb = new StringBuilder();
            boolean changed = false;
            while (m.find()) {
                // A skipped match stays in the output, because the next appendReplacement or
                // appendTail copies the text between replacements.
                if (known("color", m.group(1))) continue;
                m.appendReplacement(sb, fallbackColor(m.group(1))); changed = true; replacedColors++;
            }
            m.appendTail(sb);
            if (changed) { s = sb.toString(); data = s.getBytes(StandardCharsets.UTF_8); }
        }
        // aapt 1 does not resolve forward references to ids declared later in the same file: declare them at use
        if (!values && s.contains("\"@id/")) { s = s.replace("\"@id/", "\"@+id/"); data = s.getBytes(StandardCharsets.UTF_8); }
        // aapt2-only syntax that aapt 1 rejects: <id name=..>, <macro>, format= on a framework attr in a styleable
        boolean aapt2Syntax = values && (s.contains("<id ") || s.contains("<macro ") || s.contains("%</dimen>")
                || Pattern.compile("<attr[^>]*format=\"[^\"]*\"[^>]*name=\"android:|<attr[^>]*name=\"android:[^>]*format=").matcher(s).find());
        // cheap check first: does the file mention any android: name that API 29 does not know?
        boolean suspicious = false;
        // Stops at the first unknown name. A bare name containing '.', as in
        // parent="android:Theme.X", never counts; for references the type's trailing '/' is cut
        // off, and a missing type means attr.
        Matcher q = QUICK.matcher(s);
        while (q.find() && !suspicious) {
            if (q.group(1) != null) suspicious = !known("attr", q.group(1)) && !q.group(1).contains(".");
            else suspicious = !known(q.group(2) == null ? "attr" : q.group(2).substring(0, q.group(2).length() - 1), q.group(3));
        }
        // Files with no unknown name and no aapt2-only syntax skip DOM parsing.
        if (!suspicious && !aapt2Syntax) return data;
        // Namespace-aware parsing lets stripUnknown match android: attributes by namespace URI
        // rather than by prefix.
        Document doc = DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder().parse(new ByteArrayInputStream(data));
        Element root = doc.getDocumentElement();
        if (values) {
            // children returns a snapshot list, so removing or replacing nodes inside the loop
            // does not disturb iteration.
            for (Element res : children(root)) {
                if (res.getTagName().equals("macro")) { root.removeChild(res); continue; }
                // Turns <id name="x"/> into <item type="id" name="x"/>.
                if (res.getTagName().equals("id")) {
                    Element item = doc.createElement("item");
                    item.setAttribute("type", "id");
                    item.setAttribute("name", res.getAttribute("name"));
                    root.replaceChild(item, res);
                    continue;
                }
                // For example <dimen name="w">30%</dimen> becomes <item type="dimen"
                // format="fraction" name="w">30%</item>.
                if (res.getTagName().equals("dimen") && res.getTextContent().trim().endsWith("%")) {
                    // aapt2 accepts <dimen>30%</dimen>; aapt 1 wants an explicit fraction item
                    Element item = doc.createElement("item");
                    item.setAttribute("type", "dimen");
                    item.setAttribute("format", "fraction");
                    item.setAttribute("name", res.getAttribute("name"));
                    item.setTextContent(res.getTextContent().trim());
                    root.replaceChild(item, res);
                    continue;
                }
                // A missing parent attribute reads as "" and passes; a parent naming an unknown
                // framework resource removes the whole resource.
                if (unknownRefIn(res.getAttribute("parent"))) { root.removeChild(res); removedResources++; continue; }
                if (res.getTagName().equals("declare-styleable")) {
                    for (Element attr : children(res)) {
                        String nm = attr.getAttribute("name");
                        if (nm.startsWith("android:")) attr.removeAttribute("format");   // aapt 1: no format on android: attrs
                        if (nm.startsWith("android:") && !known("attr", nm.substring(8))) {
                            // keep the R.styleable.X_android_foo field name: a local attr named android_foo
                            renamedStyleableAttrs.add(nm.substring(8));
                            attr.setAttribute("name", "android_" + nm.substring(8));
                            attr.removeAttribute("format");
                            renamedAttrs++;
                        }
                    }
                    continue;
                }
                // Inside a style each item is judged alone, so the style survives without its
                // items whose android: name or value is unknown; any other resource is removed
                // whole when its text or attributes refer to something unknown.
                boolean styleLike = res.getTagName().equals("style");
                if (styleLike) {
                    for (Element item : children(res)) {
                        String nm = item.getAttribute("name");
                        if ((nm.startsWith("android:") && !known("attr", nm.substring(8))) || unknownRefIn(item.getTextContent())) {
                            res.removeChild(item); removedItems++;
                        }
                    }
                } else if (unknownRefIn(res.getTextContent()) || hasUnknownRefAttr(res)) {
                    root.removeChild(res); removedResources++;
                }
            }
        } else {
            // A file without a -v30 or higher qualifier is kept, and only its offending attributes
            // are removed; text content is left as is.
            if (hasUnknownRefDeep(root)) {
                if (apiOf(target) >= 30) return null;      // a -v30+ variant: the default variant stays
            }
            // Also reached by files flagged only for aapt2 syntax, where nothing unknown may be
            // found and nothing is removed.
            stripUnknown(root, apiOf(target));
        }
        // Every parsed file is re-serialized through an identity Transformer, even when no node
        // changed.
        Transformer tf = TransformerFactory.newInstance().newTransformer();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        tf.transform(new DOMSource(doc), new StreamResult(bos));
        return bos.toByteArray();
    }

    /**
     * Checks the attribute values of this element only, not of its children.
     */
    static boolean hasUnknownRefAttr(Element e) {
        NamedNodeMap as = e.getAttributes();
        for (int i = 0; i < as.getLength(); i++) if (unknownRefIn(as.item(i).getNodeValue())) return true;
        return false;
    }

    /**
     * Depth-first over child elements and text nodes, stopping at the first unknown reference.
     */
    static boolean hasUnknownRefDeep(Element e) {
        if (hasUnknownRefAttr(e)) return true;
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element && hasUnknownRefDeep((Element) c)) return true;
            if (c instanceof Text && unknownRefIn(c.getNodeValue())) return true;
        }
        return false;
    }

    /**
     * Removes android-namespace attributes the framework does not publish and any attribute whose
     * value refers to an unknown name; indices run downward because each removal shifts the live
     * NamedNodeMap.
     */
    static void stripUnknown(Element e, int api) {
        NamedNodeMap as = e.getAttributes();
        for (int i = as.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) as.item(i);
            boolean unknownName = ANDROID_NS.equals(a.getNamespaceURI()) && !known("attr", a.getLocalName());
            if (unknownName || unknownRefIn(a.getValue())) { e.removeAttributeNode(a); removedAttrs++; }
        }
        for (Element c : children(e)) stripUnknown(c, api);
    }

    /**
     * Element children only, in document order; text, comments and other nodes are skipped.
     */
    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) l.add((Element) c);
        return l;
    }

    static void loadFrameworkPublic(Path work) throws Exception {
        // The cache lives under the work directory but outside the res and assets trees main
        // deletes, so aapt dump runs only when the file is missing.
        Path cache = work.resolve("framework-public.txt");
        if (!Files.exists(cache)) {
            Process p = new ProcessBuilder(opt.getOrDefault("aapt", "aapt"), "dump", "resources", opt.get("framework")).start();
            Pattern spec = Pattern.compile("\\s*spec resource 0x[0-9a-f]+ android:([a-z]+/[A-Za-z0-9_.]+): flags=0x([0-9a-f]+)");
            List<String> pub = new ArrayList<>();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                for (String l; (l = r.readLine()) != null; ) {
                    Matcher m = spec.matcher(l);
                    // Keeps the type/name of each spec line whose flags word has bit 0x40000000
                    // set, for example "attr/theme".
                    if (m.lookingAt() && (Long.parseLong(m.group(2), 16) & 0x40000000L) != 0) pub.add(m.group(1));
                }
            }
            // A nonzero exit or an empty list stops the build before anything is sanitized, so
            // frameworkPublic is never filled from a failed dump.
            if (p.waitFor() != 0 || pub.isEmpty()) throw new RuntimeException("aapt dump resources failed");
            Files.createDirectories(work);
            Files.write(cache, pub);
        }
        frameworkPublic.addAll(Files.readAllLines(cache));
    }

    // ---- misc ----

    static void writeTestConfig(Path build, Path work, String pkg) throws IOException {
        Path f = build.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(f.getParent());
        Properties p = new Properties();
        // All paths are stored absolute so they hold whatever the working directory of the test
        // run.
        p.setProperty("android_resource_apk", work.resolve("resources.ap_").toAbsolutePath().toString());
        p.setProperty("android_merged_manifest", Path.of(opt.get("manifest")).toAbsolutePath().toString());
        p.setProperty("android_merged_assets", work.resolve("assets").toAbsolutePath().toString());
        p.setProperty("android_custom_package", pkg);
        // Properties.store escapes characters such as ':' and '\' in the stored paths.
        try (Writer w = Files.newBufferedWriter(f)) { p.store(w, "written by tools/AndroidPrep.java"); }
    }

    static List<Path> readList(Path f) throws IOException {
        // A missing or blank file gives an empty mutable list, which main may later change with
        // removeAll.
        if (!Files.exists(f)) return new ArrayList<>();
        String s = Files.readString(f).trim();
        if (s.isEmpty()) return new ArrayList<>();
        // Entries are split on the platform path separator, ':' on Unix and ';' on Windows.
        return Arrays.stream(s.split(File.pathSeparator)).map(Path::of).collect(Collectors.toCollection(ArrayList::new));
    }

    static String stamp(List<Path> main, List<Path> test, Path... more) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // null entries act as separators, so moving an AAR from the main list to the test list
        // changes the digest.
        List<Path> all = new ArrayList<>(main); all.add(null); all.addAll(test); all.add(null);
        for (Path m : more) {
            // Directories are walked in sorted order, the directory itself included, so the digest
            // does not depend on walk order.
            if (Files.isDirectory(m)) try (Stream<Path> w = Files.walk(m)) { w.sorted().forEach(all::add); }
            else all.add(m);
        }
        for (Path p : all) {
            // Each path contributes "path:mtime:size", or "path:-" when absent; file contents are
            // never read.
            String x = p == null ? "|" : p + ":" + (Files.exists(p) ? Files.getLastModifiedTime(p).toMillis() + ":" + Files.size(p) : "-");
            md.update(x.getBytes(StandardCharsets.UTF_8));
        }
        return HexFormat.of().formatHex(md.digest());
    }

    static void copyTree(Path from, Path to) throws IOException {
        // A missing source directory is not an error; nothing is copied.
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> w = Files.walk(from)) {
            for (Path p : (Iterable<Path>) w::iterator) {
                Path t = to.resolve(from.relativize(p).toString());
                // Files.walk visits a directory before its contents, so each parent exists when a
                // file is copied into it.
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> w = Files.walk(p)) {
            // Reverse sorted order lists every child before its parent, so each directory is
            // already empty when it is deleted.
            for (Path x : w.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
