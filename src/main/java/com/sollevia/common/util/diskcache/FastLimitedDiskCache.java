/*
 * Tracks files in a cache directory and deletes those least recently put once their total size,
 * counted in whole file-system blocks, or their count passes a limit. The queue is built from the
 * directory on the first put, oldest modification time first. A lock on filesQueue also guards
 * blocks. get only maps a key to a path and leaves the queue untouched.
 */
package com.sollevia.common.util.diskcache;

import android.content.Context;
import android.os.StatFs;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Disk cache with limited size and files count. All files are gradually deleted from oldest to most recently used.
 */
public class FastLimitedDiskCache {

	/**
	 * 8 MiB; with 4096-byte blocks this allows 8388608 / 4096 = 2048 blocks.
	 */
	public static final int DEFAULT_MAX_SIZE = 8388608;
	public static final int DEFAULT_MAX_FILES_COUNT = 500;
	private static final int DEFAULT_BLOCK_SIZE = 4096;

	private final int maxFilesCount;
	private final int maxBlocks;

	private File cacheDir;

	/**
	 * Access-ordered (third argument true), so re-putting a file moves it to the end and the first
	 * entry is the next to evict; values are sizes in blocks.
	 */
	private final LinkedHashMap<File, Integer> filesQueue = new LinkedHashMap<File, Integer>(0, 0.75f, true);

	private int blockSize;
	private int blocks;

	private volatile boolean isInitialized = false;

	private FileNameGenerator fileNameGenerator;

	public FastLimitedDiskCache(Context context, FileNameGenerator fileNameGenerator) {
		this(context, fileNameGenerator, DEFAULT_MAX_SIZE, DEFAULT_MAX_FILES_COUNT);
	}

	public FastLimitedDiskCache(Context context, FileNameGenerator fileNameGenerator, int maxSize, int maxFilesCount) {
		this.cacheDir = StorageUtils.getIndividualCacheDirectory(context);
		try {
			blockSize = new StatFs(cacheDir.getAbsolutePath()).getBlockSize();
		} catch (Exception e) {
			blockSize = DEFAULT_BLOCK_SIZE;
		}
		// Integer division rounds down, so the block limit never exceeds maxSize.
		maxBlocks = maxSize / blockSize;
		this.maxFilesCount = maxFilesCount;
		this.fileNameGenerator = fileNameGenerator;
	}

	private int getSize(File file) {
		// Rounds up to whole blocks, e.g. 5000 bytes with 4096-byte blocks gives (5000 + 4095) /
		// 4096 = 2; an empty file still counts as one block.
		int size = (int) file.length() + blockSize - 1;
		size = size / blockSize;
		if (size == 0)
			size = 1;
		return size;
	}

	private void initQueue() {
		if (!isInitialized) {
			synchronized (filesQueue) {
				if (!isInitialized) {
					File[] files = cacheDir.listFiles();
					Arrays.sort(files, new Comparator<File>() {
						@Override
						public int compare(File file1, File file2) {
							long modified1 = file1.lastModified();
							long modified2 = file2.lastModified();
							return modified1 < modified2 ? -1 : (modified1 == modified2 ? 0 : 1);
						}
					});
					for (File file : files) {
						final int size = getSize(file);
						filesQueue.put(file, size);
						blocks += size;
					}
					isInitialized = true;
				}
			}
		}
	}

	public void put(String key, File file) {
		initQueue();
		int size = getSize(file);
		synchronized (filesQueue) {
			// Replacing an entry subtracts its old size so blocks stays the sum of the queued
			// sizes.
			Integer previousSize = filesQueue.put(file, size);
			if (previousSize != null) {
				blocks -= previousSize;
			}
			blocks += size;
		}
		while (true) {
			File fileToRemove;
			synchronized (filesQueue) {
				if (blocks <= maxBlocks && filesQueue.size() <= maxFilesCount) {
					return;
				}
				Map.Entry<File, Integer> eldest = filesQueue.entrySet().iterator().next();
				fileToRemove = eldest.getKey();
				blocks -= eldest.getValue();
				filesQueue.remove(fileToRemove);
			}
			// Deleted outside the lock; a newly put file can itself be evicted if it alone passes
			// a limit.
			fileToRemove.delete();
		}
	}

	public File get(String key) {
		return new File(cacheDir, fileNameGenerator.generate(key));
	}

	public void clear() {
		synchronized (filesQueue) {
			for (Map.Entry<File, Integer> fileEntry : filesQueue.entrySet()) {
				fileEntry.getKey().delete();
			}
			filesQueue.clear();
			blocks = 0;
		}
	}
}
