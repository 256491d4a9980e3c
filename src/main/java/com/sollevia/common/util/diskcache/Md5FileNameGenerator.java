package com.sollevia.common.util.diskcache;

/**
 * MD5 file names, as Universal Image Loader makes them.
 */
public class Md5FileNameGenerator extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator implements FileNameGenerator {
}
