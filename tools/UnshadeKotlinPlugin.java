import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

/**
 * java tools/UnshadeKotlinPlugin.java IN.jar OUT.jar
 *
 * org.jetbrains.kotlin:kotlin-android-extensions is published for the Gradle plugin, which runs
 * kotlin-compiler-embeddable, where IntelliJ's classes are relocated to org.jetbrains.kotlin.com.intellij.
 * kotlin-maven-plugin runs the plain kotlin-compiler (com.intellij), so the published jar fails there
 * with AbstractMethodError (registerProjectComponents(com.intellij.mock.MockProject, ...)).
 * This copies the jar with that relocation undone: every CONSTANT_Utf8 of every class file
 * (class names, descriptors, signatures, Kotlin metadata strings) is rewritten; nothing else changes.
 */
public class UnshadeKotlinPlugin {
    static final String[][] RELOCATIONS = {
        {"org/jetbrains/kotlin/com/intellij/", "com/intellij/"},
        {"org.jetbrains.kotlin.com.intellij.", "com.intellij."},
    };

    public static void main(String[] args) throws IOException {
        Path in = Paths.get(args[0]), out = Paths.get(args[1]);
        Files.createDirectories(out.toAbsolutePath().getParent());
        int classes = 0, changed = 0;
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(in)));
             ZipOutputStream zout = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(out)))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                byte[] data = zin.readAllBytes();
                if (!e.isDirectory() && e.getName().endsWith(".class")) {
                    byte[] re = rewriteClass(data);
                    classes++;
                    if (re != data) changed++;
                    data = re;
                }
                ZipEntry o = new ZipEntry(e.getName());
                o.setTime(e.getTime());
                zout.putNextEntry(o);
                zout.write(data);
                zout.closeEntry();
            }
        }
        System.out.printf("%s: %d classes, %d rewritten -> %s%n", in.getFileName(), classes, changed, out);
    }

    static String relocate(String s) {
        for (String[] r : RELOCATIONS) s = s.replace(r[0], r[1]);
        return s;
    }

    /** Returns data itself when nothing changed. */
    static byte[] rewriteClass(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream buf = new ByteArrayOutputStream(data.length + 256);
        DataOutputStream out = new DataOutputStream(buf);
        if (in.readInt() != 0xCAFEBABE) throw new IOException("not a class file");
        out.writeInt(0xCAFEBABE);
        out.writeShort(in.readUnsignedShort()); // minor
        out.writeShort(in.readUnsignedShort()); // major
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: { // Utf8 (modified UTF-8, exactly what readUTF/writeUTF speak)
                    String s = in.readUTF(), r = relocate(s);
                    changed |= !r.equals(s);
                    out.writeUTF(r);
                    break;
                }
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                default: throw new IOException("unknown constant pool tag " + tag);
            }
        }
        if (!changed) return data;
        in.transferTo(out); // the rest refers to the pool by index only
        out.flush();
        return buf.toByteArray();
    }
}
