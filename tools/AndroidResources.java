/*
 * main unpacks each AAR of the compile, runtime and test scopes and copies its jars, found by
 * jarsOf, into target/classes or, for test, target/test-classes. For the first two scopes it also
 * gathers the AAR's res folder, after rewriteIdTags, and its manifest package. Both lists must be
 * complete before the single aapt command is built, since every res folder and package goes into
 * that one call. The properties file is written last, from the app's own manifest.
 */
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (exec-maven-plugin, generate-sources) with the JDK's single-file
 * launcher: unpacks the AARs that maven-dependency-plugin copied to target/aars/SCOPE, puts their
 * classes on the class path, links the app's resources with theirs through Debian's aapt into R
 * and target/resources.ap_, and writes the test_config.properties that Robolectric loads them by.
 *
 * Arguments: the project's base directory, the framework-res.apk to link against.
 */
public class AndroidResources {

    /**
     * Takes the first package="..." attribute; used for each AAR manifest and again for the app
     * manifest.
     */
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    /**
     * Matches an id whose only attribute is name, either self-closed or with only whitespace
     * before </id>: <id name="a"/> matches, but an id with other attributes or text does not.
     */
    private static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        String frameworkRes = args[1];
        Path target = base.resolve("target");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();

        for (String scope : new String[]{"compile", "runtime", "test"}) {
            // listFiles gives null when a scope folder is missing, so that scope is skipped.
            File[] aars = target.resolve("aars").resolve(scope).toFile().listFiles((d, n) -> n.endsWith(".aar"));
            if (aars == null) continue;
            // Compile and runtime jars unzip into the same classes folder, replacing files, so a
            // class present in two jars keeps the copy unzipped last.
            Path classesOut = target.resolve(scope.equals("test") ? "test-classes" : "classes");
            for (File aar : aars) {
                Path dir = target.resolve("aar").resolve(aar.getName().replace(".aar", ""));
                unzip(aar.toPath(), dir);
                for (Path jar : jarsOf(dir)) {
                    unzip(jar, classesOut);
                }
                // Test AARs contribute classes only; their resources and packages stay out of
                // linking.
                if (scope.equals("test")) continue;
                Path res = dir.resolve("res");
                if (Files.isDirectory(res)) {
                    rewriteIdTags(res);
                    resDirs.add(res.toString());
                }
                // An AAR manifest without a package attribute adds no extra package; a missing
                // manifest makes readString throw.
                Matcher m = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) packages.add(m.group(1));
            }
        }

        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        Path apk = target.resolve("resources.ap_");
        // -m creates package folders for R under the -J folder; the app's res is listed first
        // because aapt takes the first match among -S folders.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", frameworkRes, "-J", rDir.toString(), "-F", apk.toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        // --extra-packages makes aapt write an R class for each library package too, so library
        // code finds its own R.
        cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString(),
                "--extra-packages", String.join(":", packages)));
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }

        Matcher m = PACKAGE.matcher(Files.readString(manifest));
        // If the app manifest has no package attribute, find returns false and group(1) below
        // throws IllegalStateException.
        m.find();
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_merged_assets=" + base.resolve("src/main/assets") + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + m.group(1) + "\n");
    }

    private static List<Path> jarsOf(Path aarDir) throws IOException {
        List<Path> jars = new ArrayList<>();
        // classes.jar comes first; an AAR with neither classes.jar nor a libs folder yields an
        // empty list.
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        File[] libs = aarDir.resolve("libs").toFile().listFiles((d, n) -> n.endsWith(".jar"));
        if (libs != null) {
            for (File lib : libs) jars.add(lib.toPath());
        }
        return jars;
    }

    /** aapt v1 reads ids only as {@code <item type="id" .../>}. */
    private static void rewriteIdTags(Path res) throws IOException {
        File[] valueDirs = res.toFile().listFiles((d, n) -> n.startsWith("values"));
        if (valueDirs == null) return;
        for (File dir : valueDirs) {
            File[] xmls = dir.listFiles((d, n) -> n.endsWith(".xml"));
            if (xmls == null) continue;
            for (File xml : xmls) {
                String text = Files.readString(xml.toPath(), StandardCharsets.UTF_8);
                // For example <id name="foo"/> becomes <item type="id" name="foo"/>; a file with
                // no match is left untouched.
                String fixed = ID_TAG.matcher(text).replaceAll("<item type=\"id\" name=\"$1\"/>");
                if (!fixed.equals(text)) Files.writeString(xml.toPath(), fixed, StandardCharsets.UTF_8);
            }
        }
    }

    private static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Parent folders are created for every file even when the zip lists no folder
                // entry for them.
                Path to = out.resolve(e.getName());
                if (e.isDirectory()) {
                    Files.createDirectories(to);
                } else {
                    Files.createDirectories(to.getParent());
                    // Copying from the ZipInputStream reads only the current entry, leaving the
                    // stream open for the next one.
                    Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
