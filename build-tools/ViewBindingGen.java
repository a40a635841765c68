import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Generates ViewBinding classes ({package}.databinding.XxxBinding) from res/layout*&#47;*.xml,
 * the way the Android Gradle plugin does with viewBinding enabled. Run with the JDK's
 * source launcher: java ViewBindingGen.java RES_DIR OUT_DIR APP_PACKAGE [SRC_DIR]
 * Layouts whose binding class is already checked in under SRC_DIR are skipped.
 */
public class ViewBindingGen {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String TOOLS = "http://schemas.android.com/tools";

    /** One view with an id, in one layout configuration. */
    record ViewRef(String id, String type, String includedLayout) {}

    /** One layout configuration (layout/, layout-land/, ...). */
    record Config(String rootType, String rootId, boolean merge, Map<String, ViewRef> views) {}

    public static void main(String[] args) throws Exception {
        File res = new File(args[0]);
        File out = new File(args[1]);
        String pkg = args[2];
        Map<String, List<Config>> layouts = new TreeMap<>();
        File[] dirs = res.listFiles((d, n) -> n.equals("layout") || n.startsWith("layout-"));
        if (dirs == null) return;
        for (File dir : dirs) {
            File[] files = dir.listFiles((d, n) -> n.endsWith(".xml"));
            if (files == null) continue;
            for (File f : files) {
                Config c = parse(f);
                if (c != null) layouts.computeIfAbsent(f.getName().replace(".xml", ""), k -> new ArrayList<>()).add(c);
            }
        }
        Map<String, Boolean> mergeLayouts = new TreeMap<>();
        layouts.forEach((name, cs) -> mergeLayouts.put(name, cs.get(0).merge()));
        File pkgDir = new File(out, (pkg + ".databinding").replace('.', '/'));
        pkgDir.mkdirs();
        Set<String> checkedIn = new TreeSet<>();
        if (args.length > 3) {
            try (var paths = Files.walk(new File(args[3]).toPath())) {
                paths.forEach(p -> checkedIn.add(p.getFileName().toString()));
            }
        }
        for (Map.Entry<String, List<Config>> e : layouts.entrySet()) {
            String cls = className(e.getKey());
            if (checkedIn.contains(cls + ".java")) continue;
            String src = generate(pkg, e.getKey(), cls, e.getValue(), mergeLayouts);
            Files.writeString(new File(pkgDir, cls + ".java").toPath(), src, StandardCharsets.UTF_8);
        }
    }

    static Config parse(File f) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Element root = dbf.newDocumentBuilder().parse(f).getDocumentElement();
        String tag = root.getTagName();
        if (tag.equals("layout")) return null; // data binding layout, not view binding
        if ("true".equals(root.getAttributeNS(TOOLS, "viewBindingIgnore"))) return null;
        Map<String, ViewRef> views = new LinkedHashMap<>();
        boolean merge = tag.equals("merge");
        String rootId = merge ? null : id(root);
        collect(root, views, true);
        return new Config(merge ? "android.view.View" : viewType(root), rootId, merge, views);
    }

    static void collect(Element e, Map<String, ViewRef> views, boolean isRoot) {
        String tag = e.getTagName();
        if (tag.equals("requestFocus") || tag.equals("tag") || tag.equals("fragment")) return;
        String id = id(e);
        if (id != null && !isRoot) {
            if (tag.equals("include")) {
                String layout = e.getAttribute("layout").replaceFirst("^@layout/", "");
                views.putIfAbsent(id, new ViewRef(id, null, layout));
            } else {
                views.putIfAbsent(id, new ViewRef(id, viewType(e), null));
            }
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element child) collect(child, views, false);
        }
    }

    static String id(Element e) {
        String v = e.getAttributeNS(ANDROID, "id");
        if (v.startsWith("@+id/")) return v.substring(5);
        if (v.startsWith("@id/")) return v.substring(4);
        return null; // no id, or @android:id/...
    }

    static String viewType(Element e) {
        String tag = e.getTagName();
        if (tag.equals("view")) tag = e.getAttribute("class");
        if (tag.contains(".")) return tag;
        switch (tag) {
            case "View": case "ViewStub": case "SurfaceView": case "TextureView": case "ViewGroup":
                return "android.view." + tag;
            case "WebView":
                return "android.webkit.WebView";
            default:
                return "android.widget." + tag;
        }
    }

    static String className(String layout) {
        return camel(layout, true) + "Binding";
    }

    static String camel(String s, boolean upperFirst) {
        StringBuilder b = new StringBuilder();
        boolean up = upperFirst;
        for (char c : s.toCharArray()) {
            if (c == '_' || c == '-' || c == '.') { up = b.length() > 0 || upperFirst; continue; }
            b.append(up ? Character.toUpperCase(c) : c);
            up = false;
        }
        return b.toString();
    }

    static String generate(String pkg, String layout, String cls, List<Config> configs, Map<String, Boolean> merges) {
        Config first = configs.get(0);
        boolean merge = first.merge();
        String rootType = first.rootType();
        for (Config c : configs) if (!c.rootType().equals(rootType)) rootType = "android.view.View";
        // union of ids over all configurations; a view missing from one is @Nullable,
        // one whose type differs between configurations becomes android.view.View
        Map<String, ViewRef> all = new LinkedHashMap<>();
        Set<String> optional = new TreeSet<>();
        for (Config c : configs) {
            for (ViewRef v : c.views().values()) {
                ViewRef prev = all.get(v.id());
                if (prev == null) all.put(v.id(), v);
                else if (prev.includedLayout() == null && v.includedLayout() == null && !prev.type().equals(v.type()))
                    all.put(v.id(), new ViewRef(v.id(), "android.view.View", null));
            }
        }
        for (ViewRef v : all.values())
            for (Config c : configs)
                if (!c.views().containsKey(v.id()) && !v.id().equals(c.rootId())) optional.add(v.id());
        String rootId = first.rootId();
        for (Config c : configs) if (rootId != null && !rootId.equals(c.rootId())) rootId = null;

        StringBuilder s = new StringBuilder();
        s.append("// Generated by build-tools/ViewBindingGen.java from layout/").append(layout).append(".xml. Do not edit.\n");
        s.append("package ").append(pkg).append(".databinding;\n\n");
        s.append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n");
        s.append("import androidx.annotation.NonNull;\nimport androidx.annotation.Nullable;\n");
        s.append("import androidx.viewbinding.ViewBinding;\nimport androidx.viewbinding.ViewBindings;\n");
        s.append("import ").append(pkg).append(".R;\n\n");
        s.append("public final class ").append(cls).append(" implements ViewBinding {\n");
        s.append("  @NonNull\n  private final ").append(rootType).append(" rootView;\n\n");
        List<String[]> fields = new ArrayList<>(); // {javaType, name, id, kind}
        if (rootId != null) fields.add(new String[] {rootType, field(rootId), rootId, "root"});
        for (ViewRef v : all.values()) {
            if (v.id().equals(rootId)) continue;
            if (v.includedLayout() != null)
                fields.add(new String[] {className(v.includedLayout()), field(v.id()), v.id(),
                        Boolean.TRUE.equals(merges.get(v.includedLayout())) ? "includeMerge" : "include"});
            else fields.add(new String[] {v.type(), field(v.id()), v.id(), "view"});
        }
        for (String[] f : fields) {
            s.append(optional.contains(f[2]) ? "  @Nullable\n" : "  @NonNull\n");
            s.append("  public final ").append(f[0]).append(' ').append(f[1]).append(";\n\n");
        }
        // constructor
        s.append("  private ").append(cls).append("(@NonNull ").append(rootType).append(" rootView");
        for (String[] f : fields) s.append(", ").append(f[0]).append(' ').append(f[1]);
        s.append(") {\n    this.rootView = rootView;\n");
        for (String[] f : fields) s.append("    this.").append(f[1]).append(" = ").append(f[1]).append(";\n");
        s.append("  }\n\n");
        s.append("  @Override\n  @NonNull\n  public ").append(rootType).append(" getRoot() {\n    return rootView;\n  }\n\n");
        // inflate
        if (merge) {
            s.append("  @NonNull\n  public static ").append(cls)
             .append(" inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {\n")
             .append("    if (parent == null) {\n      throw new NullPointerException(\"parent\");\n    }\n")
             .append("    inflater.inflate(R.layout.").append(layout).append(", parent);\n")
             .append("    return bind(parent);\n  }\n\n");
        } else {
            s.append("  @NonNull\n  public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater) {\n")
             .append("    return inflate(inflater, null, false);\n  }\n\n");
            s.append("  @NonNull\n  public static ").append(cls)
             .append(" inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {\n")
             .append("    View root = inflater.inflate(R.layout.").append(layout).append(", parent, false);\n")
             .append("    if (attachToParent) {\n      parent.addView(root);\n    }\n")
             .append("    return bind(root);\n  }\n\n");
        }
        // bind
        s.append("  @NonNull\n  public static ").append(cls).append(" bind(@NonNull View rootView) {\n");
        boolean anyRequired = false;
        for (String[] f : fields) if (!f[3].equals("root") && !f[3].equals("includeMerge") && !optional.contains(f[2])) anyRequired = true;
        s.append("    int id;\n");
        if (anyRequired) s.append("    missingId: {\n");
        String ind = anyRequired ? "      " : "    ";
        List<String> args = new ArrayList<>();
        for (String[] f : fields) {
            String local = f[1];
            switch (f[3]) {
                case "root":
                    args.add("(" + f[0] + ") rootView");
                    continue;
                case "includeMerge":
                    s.append(ind).append(f[0]).append(' ').append(local).append(" = ").append(f[0]).append(".bind(rootView);\n");
                    break;
                case "include":
                    s.append(ind).append("id = R.id.").append(f[2]).append(";\n");
                    s.append(ind).append("View ").append(local).append("View = ViewBindings.findChildViewById(rootView, id);\n");
                    if (optional.contains(f[2])) {
                        s.append(ind).append(f[0]).append(' ').append(local).append(" = ").append(local)
                         .append("View == null ? null : ").append(f[0]).append(".bind(").append(local).append("View);\n");
                    } else {
                        s.append(ind).append("if (").append(local).append("View == null) {\n")
                         .append(ind).append("  break missingId;\n").append(ind).append("}\n");
                        s.append(ind).append(f[0]).append(' ').append(local).append(" = ").append(f[0])
                         .append(".bind(").append(local).append("View);\n");
                    }
                    break;
                default:
                    s.append(ind).append("id = R.id.").append(f[2]).append(";\n");
                    s.append(ind).append(f[0]).append(' ').append(local).append(" = ViewBindings.findChildViewById(rootView, id);\n");
                    if (!optional.contains(f[2])) {
                        s.append(ind).append("if (").append(local).append(" == null) {\n")
                         .append(ind).append("  break missingId;\n").append(ind).append("}\n");
                    }
            }
            args.add(local);
        }
        s.append("\n").append(ind).append("return new ").append(cls).append("((").append(rootType).append(") rootView");
        for (String a : args) s.append(", ").append(a);
        s.append(");\n");
        if (anyRequired) {
            s.append("    }\n");
            s.append("    String missingId = rootView.getResources().getResourceName(id);\n");
            s.append("    throw new NullPointerException(\"Missing required view with ID: \".concat(missingId));\n");
        }
        s.append("  }\n}\n");
        return s.toString();
    }

    static String field(String id) {
        String f = camel(id, false);
        return switch (f) {
            case "default", "class", "new", "switch", "case", "package", "import", "public", "private",
                 "static", "final", "int", "long", "char", "byte", "short", "float", "double", "boolean",
                 "void", "return", "this", "super", "interface", "enum", "goto", "const", "do", "if",
                 "else", "for", "while", "try", "catch", "throw", "throws", "native", "assert" -> f + "_";
            default -> f;
        };
    }
}
