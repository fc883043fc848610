package com.zenvivel.rings.linggan.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils
{
  static final int BUFFER_SIZE = 1024;

  public static void unzip(String filePath, String destDirPath)
  {
    try
    {
      ZipFile zipFile = new ZipFile(filePath);
      for (Enumeration<?> entries = zipFile.entries(); entries.hasMoreElements(); )
      {
        ZipEntry entry = (ZipEntry) entries.nextElement();
        // 跳过会解压到目标目录之外的条目
        if (("/" + entry.getName().replace('\\', '/') + "/").contains("/../"))
        {
          continue;
        }
        // 如果是文件夹，就创建个文件夹  
        if (entry.isDirectory())
        {
          String dirPath = destDirPath + entry.getName();
          File dir = new File(dirPath);
          dir.mkdirs();
        }
        else
        {
          // 如果是文件，就先创建一个文件，然后用IO流把内容copy过去  
          BufferedInputStream bi = new BufferedInputStream(zipFile.getInputStream(entry));
          File targetFile = new File(destDirPath + entry.getName());
          // 保证这个文件的父文件夹必须要存在  
          File parentFile = targetFile.getParentFile();
          if (parentFile != null && !parentFile.exists())
          {
            parentFile.mkdirs();
          }
          FileOutputStream fos = new FileOutputStream(targetFile);
          BufferedOutputStream bos = new BufferedOutputStream(fos, BUFFER_SIZE);

          byte data[] = new byte[BUFFER_SIZE];
          while (true)
          {
            int count;
            if ((count = bi.read(data, 0, BUFFER_SIZE)) == -1)
            {
              break;
            }
            bos.write(data, 0, count);
          }
          bos.flush();
          bos.close();
          bi.close();
        }
      }
      zipFile.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

}
