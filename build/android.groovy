// Android resource + AAR step for a plain Maven build (run by gmavenplus at generate-sources).
//  1. unpacks every resolved AAR (direct and transitive) to target/aar/<g>__<a>__<v>/ and swaps the
//     Maven artifact's file for its classes.jar, so compile, test-compile and surefire see the classes;
//     jars under the AAR's libs/ are added as extra artifacts;
//  2. copies each AAR's res/ to target/aar-res/ with the fixes that aapt v1 needs;
//  3. runs aapt v1: app res + all AAR res -> target/<artifactId>.ap_ (resources apk) + R.java of the app;
//  4. writes an R.java for every AAR package that has an R.txt (values taken from the app's R.txt);
//  5. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
// Properties (pom or -D): android.package, android.frameworkRes (default: Debian's API-29 framework-res.apk),
// android.frameworkRes.api (29), android.aapt (aapt), kae.version (Kotlin Android Extensions plugin version).

import java.util.jar.JarOutputStream
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def p = project
def props = p.properties
def prop = { String k, String dflt = null -> session.userProperties[k] ?: props[k] ?: dflt }   // -Dk=v wins over the pom
File base = p.basedir
File target = new File(p.build.directory)
String appPkg = prop('android.package')
File manifest = new File(base, 'src/main/AndroidManifest.xml')
File appRes = new File(base, 'src/main/res')
File appAssets = new File(base, 'src/main/assets')
String frameworkRes = prop('android.frameworkRes', '/usr/share/android-framework-res/framework-res.apk')
String aapt = prop('android.aapt', 'aapt')
int maxApi = prop('android.frameworkRes.api', '29') as int   // res dirs qualified -vNN above the framework's API are dropped

if (!new File(frameworkRes).exists())
    throw new RuntimeException("${frameworkRes} missing: apt-get update && apt-get install -y aapt android-framework-res")

File aarRoot = new File(target, 'aar')
File resRoot = new File(target, 'aar-res')
File genDir = new File(target, 'generated-sources/r')
File assetsOut = new File(target, 'merged-assets')
File symbolsDir = new File(target, 'aapt')
File apk = new File(target, "${p.artifactId}.ap_")

// ---- 0. Kotlin Android Extensions: Maven Central has it only for kotlin-compiler-embeddable (IntelliJ
//         classes relocated to org.jetbrains.kotlin.com.intellij); kotlin-maven-plugin runs the plain
//         kotlin-compiler, so undo the relocation into target/kotlin-plugins/kotlin-android-extensions.jar
String kaeVersion = prop('kae.version')
if (kaeVersion) {
    File kaeJar = new File(session.localRepository.basedir,
            "org/jetbrains/kotlin/kotlin-android-extensions/${kaeVersion}/kotlin-android-extensions-${kaeVersion}.jar")
    File kaeOut = new File(target, 'kotlin-plugins/kotlin-android-extensions.jar')
    if (!kaeOut.exists() || kaeOut.lastModified() < kaeJar.lastModified()) {
        kaeOut.parentFile.mkdirs()
        def remapper = new org.objectweb.asm.commons.Remapper() {
            @Override String map(String n) {
                n.startsWith('org/jetbrains/kotlin/com/intellij/') ? n.substring('org/jetbrains/kotlin/'.length()) : n
            }
        }
        new ZipFile(kaeJar).withCloseable { z ->
            new java.util.jar.JarOutputStream(new FileOutputStream(kaeOut)).withCloseable { jos ->
                z.entries().each { e ->
                    if (e.directory) return
                    byte[] b = z.getInputStream(e).bytes
                    if (e.name.endsWith('.class')) {
                        def cw = new org.objectweb.asm.ClassWriter(0)
                        new org.objectweb.asm.ClassReader(b).accept(new org.objectweb.asm.commons.ClassRemapper(cw, remapper), 0)
                        b = cw.toByteArray()
                    }
                    jos.putNextEntry(new java.util.zip.ZipEntry(e.name)); jos.write(b); jos.closeEntry()
                }
            }
        }
        log.info("android: wrote ${kaeOut}")
    }
}

// ---- 1. AARs -> classes.jar on the class path -------------------------------------------------
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.extension = 'jar'
jarHandler.language = 'java'
jarHandler.addedToClasspath = true

def unzip = { File zip, File dir ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            File out = new File(dir, e.name)
            if (!out.canonicalPath.startsWith(dir.canonicalPath)) return
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { os -> os << z.getInputStream(e) }
        }
    }
}

def libs = []          // [name, dir, pkg] in Maven's resolution order
def extra = []
new ArrayList(p.artifacts).each { a ->
    if (a.type != 'aar') return
    File aarFile = a.file
    if (aarFile.name == 'classes.jar') aarFile = new File(new File(aarFile.parentFile, '.source-aar').text)  // already swapped
    String name = "${a.groupId}__${a.artifactId}__${a.baseVersion}"
    File dir = new File(aarRoot, name)
    File stamp = new File(dir, '.source-aar')
    if (!stamp.exists() || stamp.lastModified() < aarFile.lastModified()) {
        dir.deleteDir(); dir.mkdirs()
        unzip(aarFile, dir)
        stamp.text = aarFile.path
    }
    File classes = new File(dir, 'classes.jar')
    if (!classes.exists()) new JarOutputStream(new FileOutputStream(classes)).close()
    a.file = classes
    a.artifactHandler = jarHandler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { j ->
        def x = new DefaultArtifact(a.groupId, "${a.artifactId}--${j.name - '.jar'}", a.version, a.scope, 'jar', null, jarHandler)
        x.file = j
        extra << x
    }
    def m = new File(dir, 'AndroidManifest.xml').text =~ /package\s*=\s*"([^"]+)"/
    libs << [name: name, dir: dir, pkg: m ? m[0][1] : null]
}
p.artifacts.addAll(extra)
log.info("android: ${libs.size()} AARs on the class path (+${extra.size()} libs/*.jar)")

// ---- up to date? ---------------------------------------------------------------------------------
long newest = [manifest, new File(base, 'pom.xml'), new File(base, 'build/android.groovy')]*.lastModified().max()
[appRes, appAssets].each { d -> if (d.exists()) d.eachFileRecurse { f -> newest = Math.max(newest, f.lastModified()) } }
libs.each { newest = Math.max(newest, new File(it.dir, '.source-aar').lastModified()) }
boolean upToDate = apk.exists() && apk.lastModified() > newest && new File(symbolsDir, 'R.txt').exists() && genDir.exists()

if (!upToDate) {
    // ---- 2. patched copies of the AARs' res/ (aapt v1 does not know aapt2-only syntax) ----------
    def MACRO = ~/(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/
    Map macros = [:]
    libs.each { lib ->
        File r = new File(lib.dir, 'res')
        if (!r.exists()) return
        r.eachDir { d ->
            if (d.name.startsWith('values')) d.eachFileMatch(~/.*\.xml/) { f ->
                (f.getText('UTF-8') =~ MACRO).each { all, n, v -> macros[n] = v.trim() }
            }
        }
    }
    def fixValues = { String t ->
        t = t.replaceAll(MACRO.pattern(), '')                                              // <macro> (aapt2 only)
        t = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')      // <id name=..> shorthand
        t = t.replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
        t = t.replaceAll(/<dimen\s+name="([^"]+)"\s*>\s*([0-9.]+%p?)\s*<\/dimen>/,           // fraction in <dimen>
                '<item name="$1" type="dimen" format="fraction">$2</item>')
        t = t.replaceAll(/\s*<attr name="android:lStar"\s*\/>/, '')                         // API 31 attr, unknown to API 29 framework-res
        t = t.replaceAll(/(<attr\b[^>]*?)\s+format="[^"]*"([^>]*?name="android:[^"]+")/, '$1$2') // no format= on android: attrs
        t = t.replaceAll(/(<attr\b[^>]*?name="android:[^"]+"[^>]*?)\s+format="[^"]*"/, '$1')
        return t
    }
    def fixAny = { String t ->
        t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros[n] ?: all }
    }
    resRoot.deleteDir()
    def resDirs = []
    libs.each { lib ->
        File src = new File(lib.dir, 'res')
        if (!src.exists() || !src.list()) return
        File dst = new File(resRoot, "${lib.name}/res")
        src.eachDir { d ->
            def v = d.name =~ /-v(\d+)/
            if (v && (v[0][1] as int) > maxApi) return     // needs a newer framework-res than we link against
            File od = new File(dst, d.name); od.mkdirs()
            d.eachFile { f ->
                File o = new File(od, f.name)
                if (f.name.endsWith('.xml')) {
                    String t = f.getText('UTF-8')
                    t = d.name.startsWith('values') ? fixValues(t) : t.replace('"@id/', '"@+id/')
                    o.setText(fixAny(t), 'UTF-8')
                } else {
                    o.bytes = f.bytes
                }
            }
        }
        resDirs << dst
    }

    // ---- app res: aapt v1 has no 'navigation' type: graphs go in as res/xml, R.navigation is added below
    File appResOut = new File(target, 'app-res')
    appResOut.deleteDir()
    def navNames = [] as Set
    appRes.eachDir { d ->
        boolean nav = d.name == 'navigation' || d.name.startsWith('navigation-')
        File od = new File(appResOut, nav ? d.name.replaceFirst('navigation', 'xml') : d.name); od.mkdirs()
        d.eachFile { f ->
            if (nav) navNames << f.name.replaceFirst(/\.xml$/, '')
            File o = new File(od, f.name)
            if (f.name.endsWith('.xml')) {
                String t = f.getText('UTF-8').replace('@navigation/', '@xml/')
                t = d.name.startsWith('values') ? fixValues(t) : t.replace('"@id/', '"@+id/')
                o.setText(t, 'UTF-8')
            }
            else o.bytes = f.bytes
        }
    }

    // ---- assets: libraries first, then the app (the app wins) -----------------------------------
    assetsOut.deleteDir(); assetsOut.mkdirs()
    def copyTree = { File from, File to ->
        from.eachFileRecurse { f -> if (f.file) { File o = new File(to, (f.path - from.path).substring(1)); o.parentFile.mkdirs(); o.bytes = f.bytes } }
    }
    libs.each { lib -> File a = new File(lib.dir, 'assets'); if (a.exists()) copyTree(a, assetsOut) }
    if (appAssets.exists()) copyTree(appAssets, assetsOut)

    // ---- 3. aapt -------------------------------------------------------------------------------------
    genDir.deleteDir(); genDir.mkdirs(); symbolsDir.mkdirs()
    def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', manifest.path, '-I', frameworkRes, '-J', genDir.path, '-F', apk.path,
               '--output-text-symbols', symbolsDir.path, '-S', appResOut.path]
    resDirs.each { cmd += ['-S', it.path] }
    if (assetsOut.list()) cmd += ['-A', assetsOut.path]
    log.info("android: aapt with ${resDirs.size() + 1} res dirs")
    def proc = cmd.execute()
    def out = new StringBuilder()
    proc.consumeProcessOutput(out, out)
    int rc = proc.waitFor()
    if (rc != 0) throw new RuntimeException("aapt failed (${rc}):\n${out}\ncommand: ${cmd.join(' ')}")

    if (navNames) {   // R.navigation.<graph> = R.xml.<graph>
        File appR = new File(genDir, appPkg.replace('.', '/') + '/R.java')
        String t = appR.getText('UTF-8')
        def sb = new StringBuilder('    public static final class navigation {\n')
        navNames.sort().each { n -> sb << "        public static final int ${n} = xml.${n};\n" }
        sb << '    }\n'
        int i = t.lastIndexOf('}')
        appR.setText(t.substring(0, i) + sb + t.substring(i), 'UTF-8')
    }

    // ---- 4. R.java for each AAR package, with the app's final ids ----------------------------------
    Map sym = [:]
    new File(symbolsDir, 'R.txt').eachLine { l ->
        def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
        if (m) sym["${m[0][2]} ${m[0][3]}"] = [m[0][1], m[0][4]]
    }
    Map byPkg = [:].withDefault { new TreeMap() }  // pkg -> "type name" -> line
    libs.each { lib ->
        File rtxt = new File(lib.dir, 'R.txt')
        if (!lib.pkg || lib.pkg == appPkg || !rtxt.exists()) return
        rtxt.eachLine { l ->
            def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) /
            if (!m) return
            String type = m[0][2], n = m[0][3]
            def s = sym["$type $n"]
            if (s == null && type == 'styleable') {   // e.g. ColorStateListItem_android_lStar -> ColorStateListItem_lStar
                def alias = n.replaceFirst(/_android_/, '_')
                if (sym["$type $alias"]?.get(0) == 'int') s = sym["$type $alias"]
            }
            if (s == null && m[0][1] == 'int' && type != 'styleable') s = ['int', '0']   // resource dropped or not in this version:
            // a 0 id keeps classes that merely mention it linkable; using it throws Resources.NotFoundException
            if (s == null) { log.debug("android: ${lib.pkg}: no ${type}/${n}"); return }
            String v = s[1].startsWith('{') ? "new int[] ${s[1]}" : s[1]
            byPkg[lib.pkg]["$type $n"] = "    public static final ${s[0]} ${n} = ${v};"
        }
    }
    byPkg.each { pkg, entries ->
        def sb = new StringBuilder("package ${pkg};\n\n@SuppressWarnings(\"all\")\npublic final class R {\n")
        entries.groupBy { k, v -> k.split(' ')[0] }.each { type, m ->
            sb << "  public static final class ${type} {\n"
            m.values().each { sb << it << '\n' }
            sb << "  }\n"
        }
        sb << "}\n"
        File f = new File(genDir, pkg.replace('.', '/') + '/R.java')
        f.parentFile.mkdirs()
        f.setText(sb.toString(), 'UTF-8')
    }
    log.info("android: R.java for ${appPkg} + ${byPkg.size()} library packages")
} else {
    log.info("android: resources up to date")
}
p.addCompileSourceRoot(genDir.path)

// stand-ins: stubs/java (libraries no registry serves) builds with the app, stubs/server (the backend) with the tests
File stubsJava = new File(base, 'stubs/java')
if (stubsJava.exists()) p.addCompileSourceRoot(stubsJava.path)
File stubsServer = new File(base, 'stubs/server')
if (stubsServer.exists()) p.addTestCompileSourceRoot(stubsServer.path)

// ---- 5. Robolectric: binary resources via the build-system properties --------------------------
File tc = new File(p.build.testOutputDirectory, 'com/android/tools/test_config.properties')
tc.parentFile.mkdirs()
tc.setText("""android_merged_manifest=${manifest.absolutePath}
android_resource_apk=${apk.absolutePath}
android_custom_package=${appPkg}
""", 'UTF-8')
