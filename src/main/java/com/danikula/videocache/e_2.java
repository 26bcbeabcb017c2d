/*
 * Bundles a cache directory with four collaborators passed in once and never replaced. a(url)
 * joins the cache directory with the file name that b.a returns for the URL, giving that URL's
 * file inside the directory.
 */
package com.danikula.videocache;

import java.io.File;

class e_2 {

    public final File a;
    public final com.danikula.videocache.file.c_2 b;
    public final com.danikula.videocache.file.a_2 c;
    public final com.danikula.videocache.sourcestorage.c_2 d;
    public final x3.b_2 e;

    e_2(File cacheDir,
                com.danikula.videocache.file.c_2 nameGenerator,
                com.danikula.videocache.file.a_2 fileCache,
                com.danikula.videocache.sourcestorage.c_2 sourceStorage,
                x3.b_2 sourceInfoStorage) {
        this.a = cacheDir;
        this.b = nameGenerator;
        this.c = fileCache;
        this.d = sourceStorage;
        this.e = sourceInfoStorage;
    }

    File a(final String url) {
        final String fileName = b.a(url);
        return new File(a, fileName);
    }
}
