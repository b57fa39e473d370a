package unnamed;

import annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ResourceLocator
{
	private static final String defaultName;
	private static String basePath;
	private static final String manifestPath, logoPath, iconPath, resourceSuffix, ownerClassName,
			bundlePath, classPathRoot, rootSuffix;

  private static boolean fallbackEnabled;

  private static final String[] strings;

	static
	{
		setFallbackEnabled(false);

		final String[] table = new String[36];
		int count = decodeStrings(table, 0, "", '\u0003', 57);
		decodeStrings(table, count, "", '2', 18);
		strings = table;

		ownerClassName = strings[23];
		bundlePath = strings[13];
		resourceSuffix = strings[7];
		logoPath = strings[20];
		manifestPath = strings[16];
		iconPath = strings[21];
		classPathRoot = strings[18];
		rootSuffix = strings[14];
		defaultName = strings[32];
		basePath = strings[15];
	}

	public static String getBasePath() {
    return basePath;
  }
	public static void setBasePath(String basePath) {
    ResourceLocator.basePath = basePath;
  }

	public static URL getDefaultIconUrl()
	{
		AppHost host = AppHost.getInstance();

		return (host == null)
			? getPrefixedUrl(strings[3]) :
			(host.usesAlternateIcons() == true)
			? getPrefixedUrl(strings[19])
			: getPrefixedUrl(strings[27]);
	}

	public static Icon getDefaultIcon()
	{
		return new ImageIcon(getDefaultIconUrl());
	}

	public static URL getIconUrl(boolean x_flag)
	{
		AppHost host = AppHost.getInstance();

		if ((host != null) && (host.usesAlternateIcons() == true))
			return (x_flag == true) ? getPrefixedUrl(strings[10]) : getPrefixedUrl(strings[24]);
		else
			return (x_flag == true) ? getPrefixedUrl(strings[29]) : getPrefixedUrl(strings[35]);
	}

	public static Icon getIcon(boolean x_flag)
	{
		return new ImageIcon(getIconUrl(x_flag));
	}

	public static URL getLogoUrl()
	{
		return getPrefixedUrl(strings[31]);
	}

	public static Icon getLogoIcon()
	{
		return new ImageIcon(getLogoUrl());
	}

	public static final String getResourceSuffix()
	{
		return (strings[14]);
	}

	public static Class<ResourceLocator> getSelfClass()
	{
		return ResourceLocator.class;
	}

	public static URL getResourceUrl(String filePath, String fileSuffix)
	{
		return getPrefixedUrl(filePath + fileSuffix);
	}

	@Nullable
	public static URL findResource(String name)
	{
		if (name == null)
			return null;

		if (Debug.isEnabled())
		{
			if (name.contains(strings[5]))
				Log.logger.error(strings[11] + name);
		}

		if (name.startsWith(""))
			name = name.substring(1);

		final URL resource = getSelfClass().getClassLoader().getResource(name);
		return resource;
	}

	@Nullable
	/** The same as getPrefixedUrl (CalendarFrame). */
	public static URL getResource(String name)
	{
		return getPrefixedUrl(name);
	}

	public static URL getPrefixedUrl(String name)
	{
		if (name == null)
			return null;

		final URL url = findResource(basePath + name);
		return url;
	}

	@Nullable
	public static URL getPathUrl(Path path)
	{
		return getPrefixedUrl(FileUtils2.toPathString(path));
	}

	@Nullable
	public static URL findPathUrl(Path path)
	{
		return findResource(FileUtils2.toPathString(path));
	}

	@Deprecated
	public static URL getUrl(String filename)
	{
		return resolveUrl(filename, true);
	}

	@Deprecated
	public static URL resolveUrl(String filename, boolean errorsAllowed)
	{

		boolean fallbackFlag = isFallbackDisabled();

		URL xlocationURL = getPrefixedUrl(filename);

		resolve:
		{
			if (xlocationURL != null)
			{
				xlocationURL = resolveCanonicalUrl(basePath, filename, xlocationURL, errorsAllowed);
				if (fallbackFlag == true)
					break resolve;
			}

			try
			{
				if (filename != null)
					xlocationURL = (new File(filename)).toURI().toURL();
			}
			catch (MalformedURLException impossible)
			{
				Log.logger.debug(Log.describe(impossible));
			}

			if (xlocationURL != null)
			{
				if (!strings[1].equals(xlocationURL.getProtocol()))
					break resolve;
				xlocationURL = resolveCanonicalUrl(basePath, filename, xlocationURL, true);
				if (fallbackFlag == true)
					break resolve;
			}

			xlocationURL = getBaseResourceUrl();

			if (errorsAllowed == true)
			{
				if (filename != null)
					Log.logger.error(strings[33] + basePath + filename);
				if ((filename == null) || (fallbackFlag == false))
					Log.logger.error(strings[34] + basePath);
			}

			final StackTraceElement[] trace = Thread.currentThread().getStackTrace();
			// Without the flag the first element is reported before the bounds check.
			boolean through = (fallbackFlag == false);
			for (int i = 0; (through == true) || (i < trace.length); i++)
			{
				through = false;
				String name = trace[i].toString();
				if (name.indexOf("") > -1)
				{
					name = name.substring(name.indexOf(""), name.length());
				}
				if (Log.logger != null)
				{
					Log.logger.log(Log.traceLevel, strings[12] + name);
					if (fallbackFlag == true)
						continue;
				}
				System.err.println(strings[17] + name);
			}
		}

		if (Settings.getInstance() == null)
		{
			boolean retrieveDefaults = !fallbackFlag;
			setFallbackEnabled(retrieveDefaults);
		}

		return xlocationURL;
	}

	@Deprecated
	private static URL resolveCanonicalUrl(String basePath, String filename, URL xlocationURL,
			boolean errorsAllowed)
	{
		File checkedFile = new File(xlocationURL.getFile());
		File noLinkFile = new File(xlocationURL.getFile());
		try
		{
			noLinkFile = noLinkFile.getCanonicalFile();
			if (checkedFile.getName().equals(noLinkFile.getName()))
				return xlocationURL;

			if (errorsAllowed == true)
				Log.logger.error(strings[22] + basePath + filename + strings[8] + noLinkFile.getName());
			xlocationURL = getSelfClass().getClassLoader().getResource(basePath + strings[14]);
		}

		catch (IOException complainTwice)
		{
			if (errorsAllowed == true)
				Log.logger.error(strings[4] + basePath + filename + strings[0] + complainTwice.getMessage());
			xlocationURL = getSelfClass().getClassLoader().getResource(basePath + strings[14]);
		}

		return xlocationURL;
	}

	public static URL getBaseResourceUrl()
	{
		return getSelfClass().getClassLoader().getResource(basePath + strings[14]);
	}

	@Deprecated
	public static URL getFileUrl(String filename)
	{
		boolean fallbackFlag = isFallbackEnabled();

		URL xlocationURL = null;
		try {
			if (filename != null)
				xlocationURL = (new File(filename)).toURI().toURL();
		} catch (MalformedURLException impossible)
		{
			Log.logger.debug(Log.describe(impossible));
		}

		if (xlocationURL != null)
		{
			if (!strings[28].equals(xlocationURL.getProtocol()))
				return xlocationURL;

			try
			{
				File file = new File(xlocationURL.getFile());
				File noLinkFile = new File(xlocationURL.getFile());

				noLinkFile = noLinkFile.getCanonicalFile();
				if (!file.getName().equals(noLinkFile.getName()))
				{
					Log.logger.error(strings[2] + filename
							+ strings[30] + noLinkFile.getName());
					xlocationURL = getPrefixedUrl(strings[26]);
				}
				return xlocationURL;
			}

			catch (IOException complainTwice)
			{
				Log.logger.error(strings[9] + filename + strings[25] + complainTwice.getMessage());
				xlocationURL = getPrefixedUrl(strings[14]);
				if (fallbackFlag == false)
					return xlocationURL;
				Settings.load(new String[1]);
			}

		}

		xlocationURL = getPrefixedUrl(strings[14]);
		if (filename != null)
			Log.logger.error(strings[6] + basePath + filename);

		return xlocationURL;

	}

	public static void setFallbackEnabled(boolean wrongProblem)
	{
		fallbackEnabled = wrongProblem;
	}

	public static boolean isFallbackEnabled()
	{
		return fallbackEnabled;
	}

	public static boolean isFallbackDisabled()
	{
		return !isFallbackEnabled();
	}

	// Reads length-prefixed segments from the data and unmasks each one into the table.
	private static int decodeStrings(String[] table, int count, String data, int firstLength, int key)
	{
		int length = firstLength;
		int position = 0;
		while (true)
		{
			if (data.isEmpty()) { Arrays.fill(table, count, table.length, ""); return table.length; }
			char[] chars = data.substring(position, position + length).toCharArray();
			for (int index = 0; index < chars.length; index++)
				chars[index] = (char) (chars[index] ^ (key ^ mask(index % 7)));
			table[count++] = new String(chars).intern();
			position += length;
			if (position >= data.length())
				return count;
			length = data.charAt(position++);
		}
	}

	private static int mask(int slot)
	{
		switch (slot)
		{
			case 0:
				return 5;
			case 1:
				return 15;
			case 2:
				return 92;
			case 3:
				return 60;
			case 4:
				return 64;
			case 5:
				return 127;
			default:
				return 109;
		}
	}
}
