#!/bin/sh
# Prepares the MariaDB server that com.porder uses: install, start, root's password, schema.
# Run as root on Debian; safe to run again.
set -e
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
    mkdir -p /run/mysqld
    chown mysql:mysql /run/mysqld
    nohup /usr/sbin/mariadbd --user=mysql >/dev/null 2>&1 &
    i=0
    until mariadb-admin ping >/dev/null 2>&1; do
        i=$((i + 1))
        [ "$i" -le 60 ] || { echo "MariaDB did not start"; exit 1; }
        sleep 1
    done
fi
mariadb -e "ALTER USER root@localhost IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('PASSWORD')"
# where names are not resolved, TCP logins from 127.0.0.1 are root@127.0.0.1
mariadb -e "GRANT ALL ON *.* TO root@'127.0.0.1' IDENTIFIED BY 'PASSWORD' WITH GRANT OPTION"
mariadb < schema.sql
