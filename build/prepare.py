#!/usr/bin/env python3
"""Prepares the Maven build of the Android app (run by exec-maven-plugin in generate-sources).

1. Mirrors src/main/java into target/gen-src/app, less the files listed in build/not-built.txt, so that
   kotlinc and javac compile the same set and nothing excluded is found on a source path.
2. Unpacks each AAR of target/aar-files (copied there by maven-dependency-plugin) and puts its classes.jar
   and libs/*.jar into target/classes, where both compilers and surefire find them.
3. Runs aapt over src/main/res and the AARs' res: R.java for every app R package and every library with
   resources, and target/resources.ap_, which Robolectric loads (com/android/tools/test_config.properties).
"""
import glob
import os, re, shutil, subprocess, sys, zipfile

root = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
target = os.path.join(root, "target")
src = os.path.join(root, "src/main/java")
mirror = os.path.join(target, "gen-src/app")
rgen = os.path.join(target, "gen-src/r")
classes = os.path.join(target, "classes")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# every R package the code imports; one resource table serves them all
APP_PACKAGES = ["com.lornelia.gamestream.core", "com.lanvivia.voicemodel", "com.lanvivia.cloud",
                "com.lornelia.dlbaselib", "com.fennevia.basemvp", "com.obtaren.easdk"]
APP_PACKAGES += ["cn.valronor.sdk"]  # part voice: ValroNorSdk's ModuleConfigReader reads R.xml.modules


def not_built():
    out = set()
    with open(os.path.join(root, "build/not-built.txt")) as f:
        for line in f:
            line = line.split("#", 1)[0].strip()
            if line:
                out.add(line)
    return out


def sync_mirror():
    skip = not_built()
    wanted = set()
    for d, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(d, name), src)
            if rel not in skip:
                wanted.add(rel)
    for d, _, files in os.walk(mirror):
        for name in files:
            rel = os.path.relpath(os.path.join(d, name), mirror)
            if rel not in wanted:
                os.remove(os.path.join(d, name))
    # class files an earlier build made of files that are out now would let the compilers see them
    for rel in skip:
        stem = glob.escape(os.path.join(classes, os.path.splitext(rel)[0]))
        for suffix in (".class", "$*.class", "Kt.class", "Kt$*.class"):
            for stale in glob.glob(stem + suffix):
                os.remove(stale)
    for rel in wanted:
        a, b = os.path.join(src, rel), os.path.join(mirror, rel)
        if not os.path.exists(b) or os.path.getmtime(a) != os.path.getmtime(b) or os.path.getsize(a) != os.path.getsize(b):
            os.makedirs(os.path.dirname(b), exist_ok=True)
            shutil.copy2(a, b)


def fix_res(folder):
    """Edits that aapt v1 needs in newer AARs' values (shared/BUILD-NOTES.md)."""
    for d, _, files in os.walk(folder):
        for name in files:
            if not name.endswith(".xml") or not os.path.basename(d).startswith("values"):
                continue
            p = os.path.join(d, name)
            text = open(p, encoding="utf-8").read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = new.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
            new = new.replace('<attr name="android:lStar" />', '<attr name="android_lStar" format="float"/>')
            new = re.sub(r'<item name="android:lStar">', '<item name="android_lStar">', new)
            if new != text:
                open(p, "w", encoding="utf-8").write(new)


def unpack_aars():
    """Returns [(res dir, package name, has R entries)] of the AARs."""
    libs = []
    aar_dir = os.path.join(target, "aar-files")
    os.makedirs(classes, exist_ok=True)
    for name in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
        if not name.endswith(".aar"):
            continue
        aar = os.path.join(aar_dir, name)
        out = os.path.join(target, "aars", name[:-4])
        stamp = os.path.join(out, ".stamp")
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            jars = [os.path.join(out, "classes.jar")]
            libdir = os.path.join(out, "libs")
            if os.path.isdir(libdir):
                jars += [os.path.join(libdir, j) for j in os.listdir(libdir) if j.endswith(".jar")]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for member in z.namelist():
                            if member.endswith((".class", ".kotlin_module")) or not (member.startswith("META-INF/") or member.endswith("/")):
                                z.extract(member, classes)
            if os.path.isdir(os.path.join(out, "res")):
                fix_res(os.path.join(out, "res"))
            open(stamp, "w").close()
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        rtxt = os.path.join(out, "R.txt")
        has_r = os.path.exists(rtxt) and os.path.getsize(rtxt) > 0
        res = os.path.join(out, "res")
        libs.append((res if os.path.isdir(res) else None, package, has_r))
    return libs


def run_aapt(libs):
    assets = os.path.join(root, "src/main/assets")
    if not os.path.isdir(assets):
        assets = os.path.join(target, "empty-assets")
        os.makedirs(assets, exist_ok=True)
    shutil.rmtree(rgen, ignore_errors=True)
    os.makedirs(rgen)
    apk = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-I", FRAMEWORK,
           "-M", os.path.join(root, "src/main/AndroidManifest.xml"), "-A", assets,
           "-S", os.path.join(root, "src/main/res")]
    for res, _, _ in libs:
        if res:
            cmd += ["-S", res]
    extra = APP_PACKAGES + sorted({p for _, p, has_r in libs if has_r})
    cmd += ["-J", rgen, "-F", apk, "--extra-packages", ":".join(extra)]
    subprocess.run(cmd, check=True)
    cfg = os.path.join(classes, "com/android/tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_merged_manifest=%s\n" % os.path.join(root, "src/main/AndroidManifest.xml"))
        f.write("android_custom_package=com.lornelia.cloud\n")


sync_mirror()
run_aapt(unpack_aars())
# Stand-in for the MSA OAID SDK's native library, which DalongApplication.onCreate loads first: an
# empty shared library built here; tests find it through LD_LIBRARY_PATH=target/native (pom.xml, surefire).
os.makedirs(os.path.join(target, "native"), exist_ok=True)
subprocess.run(["gcc", "-shared", "-fPIC", "-x", "c", os.devnull, "-o", os.path.join(target, "native/libmsaoaidsec.so")], check=True)
# The stream's native transport stand-in (stubs/native/dlstream.c), loaded through ReLinker.
jdk = os.path.dirname(os.path.dirname(os.path.realpath(shutil.which("javac"))))
subprocess.run(["gcc", "-shared", "-fPIC", "-I", os.path.join(jdk, "include"), "-I", os.path.join(jdk, "include/linux"),
                "-o", os.path.join(target, "native/libdlstream.so"), os.path.join(root, "stubs/native/dlstream.c")], check=True)
