/*
 * Unpacks each .aar in aarDir into a folder named after it and copies the .class files of its jars
 * into classesDir. Then it runs aapt package once over the app's manifest and res folder, adding
 * the res folder of each library that has files. The package names read from those libraries'
 * manifests go to --extra-packages, so aapt writes an R class for each library as well as for the
 * app. R sources go to rDir and the resource apk to the last argument; a nonzero aapt exit code
 * throws.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step (JDK only): unpacks the AARs that Maven copied, puts their classes on the class path
 * and runs aapt once to make R and the resource apk that Robolectric loads.
 * Arguments: aarDir classesDir manifest resDir rDir apk
 */
public class AndroidResources {

    /**
     * aapt links against these framework resources with -I; the path is fixed and must exist on
     * the build machine.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        File aarDir = new File(args[0]);
        Path classes = Path.of(args[1]);
        // -f overwrites old outputs, -m puts the R sources in package folders under -J, and
        // --auto-add-overlay lets resources found only in a later -S folder be added.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", args[2], "-I", FRAMEWORK, "-S", args[3]));
        List<String> packages = new ArrayList<>();
        File[] aars = aarDir.listFiles((d, n) -> n.endsWith(".aar"));
        // listFiles gives null when aarDir is missing or not a folder; the loop then does nothing
        // and aapt sees only the app's resources.
        for (File aar : aars == null ? new File[0] : aars) {
            // For example, appcompat-v7.aar unpacks into aarDir/appcompat-v7.
            Path out = aarDir.toPath().resolve(aar.getName().replace(".aar", ""));
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : zip.stream().toList()) {
                    if (e.isDirectory()) continue;
                    Path target = out.resolve(e.getName()).normalize();
                    Files.createDirectories(target.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                    // Jars in the AAR, such as classes.jar, are flattened into the classes folder
                    // as soon as they are written.
                    if (e.getName().endsWith(".jar")) unjar(target, classes);
                }
            }
            Path res = out.resolve("res");
            // aapt gives the first matching -S folder priority, so the app's res, added first,
            // wins over any library that defines the same resource.
            if (Files.isDirectory(res) && hasFiles(res)) {
                cmd.add("-S");
                cmd.add(res.toString());
                // Only the first package attribute in the library's manifest is used; if it has
                // none, that library gets no R class of its own. A missing manifest makes
                // readString throw and stops the build.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(Files.readString(out.resolve("AndroidManifest.xml")));
                if (m.find()) packages.add(m.group(1));
            }
        }
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            // Two libraries give a value such as "a:b".
            cmd.add(String.join(":", packages));
        }
        // The -J folder is created here so that aapt can write the R sources into it.
        Files.createDirectories(Path.of(args[4]));
        cmd.addAll(List.of("-J", args[4], "-F", args[5]));
        // inheritIO sends aapt's output to the build log, and waitFor blocks until aapt exits.
        int code = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (code != 0) throw new IllegalStateException("aapt failed: " + code);
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (var walk = Files.walk(dir)) {
            return walk.anyMatch(Files::isRegularFile);
        }
    }

    static void unjar(Path jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
                Path target = classes.resolve(e.getName()).normalize();
                Files.createDirectories(target.getParent());
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
