// Runs in the initialize phase (gmavenplus-plugin, goal execute).
// 1. unpacks every resolved AAR dependency to target/aars/<group>/<artifact>-<version>/
// 2. re-points each AAR artifact at its classes.jar and gives it a class-path-enabled
//    ArtifactHandler, so the compilers and Surefire put it on their class paths
// 3. runs aapt over src/main/res plus every AAR's res/ (overlays, app first) -> resources apk
//    plus R.java for the app package and (--extra-packages) for every library package with resources
// 4. writes com/android/tools/test_config.properties for Robolectric (binary resources)
// 5. jetifies the pre-AndroidX AARs named in the property 'jetify' before unpacking them
// 6. stages the sources to compile in target/java: src/main/java and every stubs/<library>/ folder,
//    less the files named in left-out.txt (all of them with -Dall=true); stubs/backend (the main server's
//    stand-in) is compiled with the tests instead
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult

def base      = project.basedir
def target    = new File(project.build.directory)
def aarRoot   = new File(target, 'aars')
def genR      = new File(target, 'generated-sources/r')
def apk       = new File(target, 'android/resources.ap_')
def manifest  = new File(base, 'src/main/AndroidManifest.xml')
def appRes    = new File(base, 'src/main/res')
def appAssets = new File(base, 'src/main/assets')
def aapt      = project.properties['aapt.executable'] ?: 'aapt'
def framework = project.properties['android.framework.res'] ?: '/usr/share/android-framework-res/framework-res.apk'

def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.extension = 'jar'
jarHandler.language = 'java'
jarHandler.addedToClasspath = true

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            def out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath)) throw new IllegalStateException("bad entry ${e.name}")
            if (e.directory) { out.mkdirs() } else {
                out.parentFile.mkdirs()
                zf.getInputStream(e).withCloseable { ins -> out.withOutputStream { it << ins } }
            }
        }
    }
}

def jetifySet = (project.properties['jetify'] ?: '').split(/[,\s]+/).findAll() as Set
def jetifier = null
def jetified = { a ->
    def out = new File(target, "jetified/${a.artifactId}-${a.baseVersion}.aar")
    if (!out.exists()) {
        if (jetifier == null) {
            // Config and Processor taken from one class loader (the plugin's and the script's each hold a copy)
            def cl = com.android.tools.build.jetifier.processor.Processor.classLoader
            def cfg = cl.loadClass('com.android.tools.build.jetifier.core.config.ConfigParser').getField('INSTANCE').get(null).loadDefaultConfig()
            jetifier = cl.loadClass('com.android.tools.build.jetifier.processor.Processor').getField('Companion').get(null)
                .createProcessor3(cfg, false, false, true, false, false, (String) null)
        }
        out.parentFile.mkdirs()
        jetifier.transform2([jetifier.class.classLoader.loadClass('com.android.tools.build.jetifier.processor.FileMapping').newInstance(a.file, out)] as Set, true, false)
    }
    out
}

def skipRes = (project.properties['aapt.skipRes'] ?: '').split(/[,\s]+/).findAll() as Set   // groupId:artifactId whose res/ aapt cannot compile
def resDirs = []          // library res/ folders, in resolution order
def libPackages = [] as LinkedHashSet
def pkgOf = { File m -> DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(m).documentElement.getAttribute('package') }
def appPackage = pkgOf(manifest)
// the package that BuildConfig.APPLICATION_ID names gets an R too (files import <APPLICATION_ID>.R)
def buildConfig = new File(base, 'src/main/java/' + appPackage.replace('.', '/') + '/BuildConfig.java')
def applicationId = buildConfig.exists() ? (buildConfig.text =~ /APPLICATION_ID\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null } : null
if (applicationId && applicationId != appPackage) libPackages << applicationId

project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}/${a.artifactId}-${a.baseVersion}")
    def stamp = new File(dir, '.unpacked')
    if (!stamp.exists()) {
        dir.deleteDir(); dir.mkdirs()
        unzip("${a.groupId}:${a.artifactId}".toString() in jetifySet ? jetified(a) : a.file, dir)
        stamp.text = a.file.path
    }
    def classes = new File(dir, 'classes.jar')
    if (classes.exists()) {
        a.file = classes
        a.artifactHandler = jarHandler
    } else {
        log.warn("AAR ${a} has no classes.jar")
    }
    def libs = new File(dir, 'libs')
    if (libs.isDirectory() && libs.listFiles().any { it.name.endsWith('.jar') })
        log.warn("AAR ${a} has libs/*.jar, not put on the class path: ${libs.list()}")
    def res = new File(dir, 'res')
    if ("${a.groupId}:${a.artifactId}".toString() in skipRes) log.warn("not giving the res/ of ${a} to aapt (aapt.skipRes)")
    else if (res.isDirectory() && res.list().length > 0) {
        resDirs << res
        def m = new File(dir, 'AndroidManifest.xml')
        def pkg = pkgOf(m)
        if (pkg && pkg != appPackage) libPackages << pkg
    }
}

// ---- stage res folders for Debian's aapt (aapt1, Android 10) ----
// * it knows no 'navigation' resource type: res/navigation*/ goes to res/xml*/ and @navigation/ becomes @xml/
//   (R.navigation is added back to the app's R.java after aapt)
// * values written by newer AGPs use <id name=".."/>: rewritten to <item type="id" name=".."/>
// * layouts/menus/graphs may reference an id before its @+id: rewritten to @+id
// * a declare-styleable may re-declare the format of an android: attr or name an attr twice: aapt1 rejects both
def navNames = [] as LinkedHashSet
def normalizeValues = { File f, File o ->
    def doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f)
    def root = doc.documentElement
    def kids = root.childNodes
    for (int i = 0; i < kids.length; i++) {
        def n = kids.item(i)
        if (n.nodeType != 1) continue
        if (n.nodeName == 'id') {
            def item = doc.createElement('item')
            item.setAttribute('type', 'id'); item.setAttribute('name', n.getAttribute('name'))
            root.replaceChild(item, n)
        } else if (n.nodeName == 'declare-styleable') {
            def seen = [] as Set
            def attrs = n.getElementsByTagName('attr')
            def list = (0..<attrs.length).collect { attrs.item(it) }
            list.each { a ->
                def name = a.getAttribute('name')
                if (!seen.add(name)) { a.parentNode.removeChild(a); return }
                if (name.startsWith('android:')) {
                    a.removeAttribute('format')
                    while (a.firstChild) a.removeChild(a.firstChild)
                }
            }
        }
    }
    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(o))
}
// * a data binding layout (<layout> root) becomes what the data binding compiler hands aapt: <data> dropped,
//   the view root unwrapped and tagged "layout/<name>_0", each other view holding a @{..}/@={..} expression
//   tagged "binding_<n>" (n from 1, document order: the index its *BindingImpl reads) and its expressions removed
def dataBindingLayout = { File f, File o ->
    def doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f)
    def layout = doc.documentElement
    def kids = (0..<layout.childNodes.length).collect { layout.childNodes.item(it) }.findAll { it.nodeType == 1 }
    def root = kids.find { it.nodeName != 'data' }
    (0..<layout.attributes.length).collect { layout.attributes.item(it) }.findAll { it.name.startsWith('xmlns') }
        .each { if (!root.hasAttribute(it.name)) root.setAttribute(it.name, it.value) }
    int n = 0
    def walk
    walk = { el ->
        def exprs = (0..<el.attributes.length).collect { el.attributes.item(it) }.findAll { it.value.startsWith('@{') || it.value.startsWith('@={') }
        exprs.each { el.removeAttribute(it.name) }
        if (el.is(root)) el.setAttribute('android:tag', "layout/${f.name.replaceFirst(/\.xml$/, '')}_0".toString())
        else if (exprs) el.setAttribute('android:tag', "binding_${++n}".toString())
        (0..<el.childNodes.length).collect { el.childNodes.item(it) }.findAll { it.nodeType == 1 }.each { walk(it) }
    }
    walk(root)
    doc.replaceChild(root, layout)
    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(o))
    o.setText(o.getText('UTF-8').replace('@navigation/', '@xml/').replace('"@id/', '"@+id/'), 'UTF-8')
}
def stageRes = { File src, File dst ->
    dst.deleteDir(); dst.mkdirs()
    src.eachDir { d ->
        def nav = d.name == 'navigation' || d.name.startsWith('navigation-')
        def outDir = new File(dst, nav ? 'xml' + d.name.substring('navigation'.length()) : d.name)
        outDir.mkdirs()
        d.eachFile { f ->
            def o = new File(outDir, f.name)
            if (nav) navNames << f.name.replaceFirst(/\.xml$/, '')
            if (d.name.startsWith('values') && f.name.endsWith('.xml')) normalizeValues(f, o)
            else if (d.name.startsWith('layout') && f.name.endsWith('.xml') && f.getText('UTF-8').contains('<layout')) dataBindingLayout(f, o)
            // aapt1 resolves ids in file order: a forward '@id/x' fails, '@+id/x' always works
            else if (f.name.endsWith('.xml')) o.setText(f.getText('UTF-8').replace('@navigation/', '@xml/').replace('"@id/', '"@+id/'), 'UTF-8')
            else o.bytes = f.bytes
        }
    }
}

// ---- aapt ----
def inputs = ([manifest, appRes] + resDirs).findAll { it.exists() }
def newest = inputs.collect { f -> f.isDirectory() ? (f.listFiles().collectMany { d -> d.isDirectory() ? d.listFiles().toList() : [d] }*.lastModified().max() ?: 0L) : f.lastModified() }.max()
def staged = new File(target, 'android/res')
def stageDirs = []                       // [source res, staged copy], app first, then libraries
if (appRes.isDirectory()) stageDirs << [appRes, new File(staged, '0-app')]
resDirs.eachWithIndex { r, i -> stageDirs << [r, new File(staged, "${i + 1}-${r.parentFile.name}")] }
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path, '-I', framework, '-F', apk.path, '-J', genR.path]
stageDirs.each { cmd += ['-S', it[1].path] }
if (appAssets.isDirectory()) cmd += ['-A', appAssets.path]
if (libPackages) cmd += ['--extra-packages', libPackages.join(':')]
def cmdFile = new File(target, 'android/aapt-command.txt')
def cmdText = cmd.join(' ') + '\n'
if (!apk.exists() || apk.lastModified() < newest || !genR.exists() || !cmdFile.exists() || cmdFile.text != cmdText) {
    genR.deleteDir(); genR.mkdirs(); apk.parentFile.mkdirs(); staged.deleteDir()
    stageDirs.each { stageRes(it[0], it[1]) }
    cmdFile.text = cmdText
    log.info("aapt: ${resDirs.size()} library res folders, ${libPackages.size()} extra R packages")
    def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    def out = p.inputStream.text
    if (p.waitFor() != 0) {
        apk.delete()
        throw new IllegalStateException("aapt failed (command in target/android/aapt-command.txt):\n" + out)
    }
    if (out.trim()) log.info(out.readLines().take(20).join('\n'))
    // give back R.navigation (same ids as the R.xml entries the graphs became)
    if (navNames) {
        def rFile = new File(genR, appPackage.replace('.', '/') + '/R.java')
        def text = rFile.getText('UTF-8')
        def xmlBlock = (text =~ /(?s)public static final class xml \{(.*?)\n    \}/)[0][1]
        def lines = navNames.collect { n -> def m = (xmlBlock =~ /public static final int ${n}=(0x[0-9a-f]+);/); "        public static final int ${n}=${m[0][1]};" }
        def idx = text.lastIndexOf('}')
        rFile.setText(text.substring(0, idx) + '    public static final class navigation {\n' + lines.join('\n') + '\n    }\n}\n', 'UTF-8')
    }
}
project.addCompileSourceRoot(genR.path)

// ---- Robolectric test config (binary resources) ----
// Robolectric 4.18.1 (RobolectricTestRunner / DefaultManifestFactory) reads /com/android/tools/test_config.properties
// from the test class path, keys android_resource_apk, android_merged_manifest, android_custom_package;
// assets are read from the apk (aapt -A src/main/assets)
def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def props = new Properties()
props['android_resource_apk'] = apk.absolutePath
props['android_merged_manifest'] = manifest.absolutePath
props['android_custom_package'] = appPackage
cfg.withWriter { props.store(it, 'written by android.groovy') }

// ---- sources: src/main/java + stubs/*/ less left-out.txt, staged in target/java ----
def staging = new File(target, 'java')
def leftOutFile = new File(base, 'left-out.txt')
def all = (project.properties['all'] ?: 'false').toBoolean() || System.getProperty('all') == 'true'
def leftOut = (!all && leftOutFile.exists()) ? leftOutFile.readLines().collect { it.trim() }.findAll { it && !it.startsWith('#') } as Set : [] as Set
def roots = [new File(base, 'src/main/java')]
def stubs = new File(base, 'stubs')
if (stubs.isDirectory()) stubs.eachDir { if (it.name != 'backend') roots << it }   // stubs/backend: the server stand-in, a test source
project.addTestCompileSourceRoot(new File(stubs, 'backend').path)
staging.deleteDir(); staging.mkdirs()
new File(project.build.outputDirectory).deleteDir()   // no class of a file now left out may linger
def stagedCount = 0
roots.findAll { it.isDirectory() }.each { root ->
    root.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = base.toPath().relativize(f.toPath()).toString().replace('\\', '/')
        if (rel in leftOut) return
        def o = new File(staging, root.toPath().relativize(f.toPath()).toString())
        o.parentFile.mkdirs(); o.bytes = f.bytes; stagedCount++
    }
}
log.info("sources: ${stagedCount} files staged in target/java, ${leftOut.size()} left out")
project.compileSourceRoots.remove(new File(base, 'src/main/java').path)
project.addCompileSourceRoot(staging.path)
