import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/**
 * java tools/SourceSet.java OUT EXCLUDED-LIST ROOT...
 *
 * Files come into the build as they compile: this copies every .kt and .java file under each ROOT
 * into OUT (same relative path), except those that the list names. A line of the list is a path
 * relative to the project (a file, or a folder ending in /); '#' starts a comment.
 */
public class SourceSet {
    public static void main(String[] args) throws IOException {
        Path out = Paths.get(args[0]), base = Paths.get("").toAbsolutePath();
        List<String> excluded = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(args[1]))) {
            String l = line.replaceFirst("#.*", "").trim();
            if (!l.isEmpty()) excluded.add(l);
        }
        if (Files.exists(out)) {
            try (Stream<Path> s = Files.walk(out)) {
                for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
            }
        }
        int in = 0, left = 0;
        for (int i = 2; i < args.length; i++) {
            Path root = Paths.get(args[i]).toAbsolutePath();
            if (!Files.isDirectory(root)) continue;
            List<Path> files;
            try (Stream<Path> s = Files.walk(root)) {
                files = s.filter(f -> f.toString().endsWith(".kt") || f.toString().endsWith(".java")).collect(Collectors.toList());
            }
            for (Path f : files) {
                String rel = base.relativize(f).toString().replace('\\', '/');
                if (excluded.stream().anyMatch(e -> e.endsWith("/") ? rel.startsWith(e) : rel.equals(e))) { left++; continue; }
                Path dest = out.resolve(root.relativize(f).toString());
                Files.createDirectories(dest.getParent());
                Files.copy(f, dest);
                in++;
            }
        }
        System.out.printf("SourceSet: %d files in the build, %d left out (%s)%n", in, left, args[1]);
    }
}
